/*
 * Shows a fixed health-gaming notice, plus the ruanzhu text when it is set, for two seconds, then
 * starts the game's main activity by the class name from RwAdConstant.iAdSdk and finishes itself.
 */
package com.renritia.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

import com.renritia.common.RwAdConstant;

/**
 * 健康游戏忠告，之后进入游戏
 */
public class JiankangActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String notice = "健康游戏忠告\n抵制不良游戏，拒绝盗版游戏。\n注意自我保护，谨防受骗上当。\n适度游戏益脑，沉迷游戏伤身。\n合理安排时间，享受健康生活。";
        if (RwAdConstant.ruanzhu != null && !RwAdConstant.ruanzhu.equals("")) {
            notice = notice + "\n\n" + RwAdConstant.ruanzhu;
        }
        TextView noticeView = new TextView(this);
        noticeView.setText(notice);
        noticeView.setGravity(Gravity.CENTER);
        setContentView(noticeView);

        // 2000 ms delay on the UI thread's looper; finishing afterwards keeps this screen out of
        // the back stack.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClassName(getPackageName(), RwAdConstant.iAdSdk.getMainActivityName());
                startActivity(intent);
                finish();
            }
        }, 2000);
    }

    /**
     * Ignoring back means the delay can't be cut short or the screen closed before the main
     * activity starts.
     */
    @Override
    public void onBackPressed() {
    }
}
