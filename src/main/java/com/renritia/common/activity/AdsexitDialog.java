/*
 * Asks whether to quit the game, with a banner ad placed inside the dialog. Quitting finishes the
 * main activity; any dismissal resets DfGameAdSdk's exit-dialog flag and hides the banner.
 */
package com.renritia.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.renritia.common.DfGameAdSdk;

/**
 * 退出确认，下面带一个横幅广告
 */
public class AdsexitDialog {

    public static void show() {
        final Activity activity = DfGameAdSdk.getInstance().getMainActivity();
        // Empty container set as the dialog's view; the banner is requested into it after the
        // dialog is showing, at 300 by 150 dp.
        FrameLayout bannerContainer = new FrameLayout(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("退出游戏");
        builder.setMessage("确定要退出游戏吗？");
        builder.setView(bannerContainer);
        // Not cancelable, so back presses can't close it; the user must choose quit or cancel.
        builder.setCancelable(false);
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
        builder.setNegativeButton("取消", null);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DfGameAdSdk.getInstance().mIsShowAdsExit = false;
                DfGameAdSdk.getInstance().hideBannerAd(null);
            }
        });
        builder.show();
        DfGameAdSdk.getInstance().showBannerAd(activity, null, bannerContainer, null, 300, 150);
    }
}
