/*
 * Builds a draggable overlay window over the main activity. It holds a toggle image and up to
 * three text buttons: a policy dialog, a more-games or rating action, and a personalized-ad switch
 * or other-games dialog. get() returns one lazily created instance, and attach() builds the layout
 * once through ensureFloatingView() and adds it to the WindowManager. detach() or remove() take
 * the window off and null the view, so the next attach() rebuilds it. The shared bVisible flag
 * records whether the buttons are expanded, and dragging edits the shared mLayoutParams in place.
 */
package com.renritia.common.floating;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.renritia.common.RwAdConstant;
import com.renritia.common.activity.AdsDialog;
import com.renritia.common.activity.PolicyDialog;
import com.renritia.common.callback.CommonAdListener;
import com.renritia.common.commonlib.R;

public class MoreGameView {
    @SuppressLint("StaticFieldLeak")
    private static volatile MoreGameView mInstance;
    private FloatingMagnetView mEnFloatingView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private boolean isClicked = false;
    public static final int PARAM_TYPE = 13;

    private LinearLayout moreview;
    /**
     * True while the buttons are expanded; the open_close click flips it after changing
     * visibilities, and the policy and more-game clicks return early while it is false.
     */
    private boolean bVisible = false;

    private static void open_close() {
    }

    private static class Holder {

    }

    private void ensureFloatingView() {
        // Guards against inflating and adding a second window on repeated attach(); detach() and
        // remove() reset moreview to null so a rebuild can happen.
        if (moreview != null) return;
        mWindowManager = (WindowManager) RwAdConstant.iAdSdk.getMainActivity().getSystemService(Context.WINDOW_SERVICE);

        mLayoutParams = generateLayoutParams();

        final Activity mainActivity = RwAdConstant.iAdSdk.getMainActivity();
        moreview = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.danji_dialog_more, null);

        // Ids are resolved by name at runtime, so the inflated layout must contain views with
        // these names; if one is missing the next call on it throws, and attach() prints and
        // swallows that exception.
        int policyId = mainActivity.getResources().getIdentifier("pravite_policy", "id", mainActivity.getPackageName());
        final TextView pravite_policy = moreview.findViewById(policyId);
        pravite_policy.setTextColor(getColorFromGameId(RwAdConstant.iAdSdk.getAdSdkConfig().getDfgameid()));
        // The isYyb() label carries two texts on two lines, so it uses 7sp instead of 12sp.
        if (RwAdConstant.iAdSdk.isYyb()) {
            pravite_policy.setText("用户协议\n隐私政策");
            pravite_policy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
        } else {
            pravite_policy.setText("隐私\n协议");
            pravite_policy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
        pravite_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!bVisible) //隐藏
                {
                    return;
                }
                PolicyDialog.show(null);
            }
        });

        int moreGameId = mainActivity.getResources().getIdentifier("moregame", "id", mainActivity.getPackageName());
        final TextView moregame = moreview.findViewById(moreGameId);
        moregame.setTextColor(getColorFromGameId(RwAdConstant.iAdSdk.getAdSdkConfig().getDfgameid()));
        // The label is chosen here at build time, while the click handler reads
        // bNeedChangeMoreToRate again at click time.
        if (RwAdConstant.bNeedChangeMoreToRate) {
            moregame.setText("给我\n评价");
        } else {
            moregame.setText("更多\n精彩");
        }
        moregame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!bVisible) //隐藏
                {
                    return;
                }
                if (RwAdConstant.bNeedChangeMoreToRate) {
                    AdsDialog.show(new CommonAdListener(), true, false, true);
                } else {
                    RwAdConstant.iAdSdk.moreGameClick();
                }
            }
        });


        // A missing key counts as enabled because every read defaults to true; the label names the
        // action a click will take.
        final SharedPreferences sp = RwAdConstant.iAdSdk.getMainActivity().getSharedPreferences("PersonalizedAd", Context.MODE_PRIVATE);

        int personalizedId = mainActivity.getResources().getIdentifier("gexinghua", "id", mainActivity.getPackageName());
        final TextView gexinghua = moreview.findViewById(personalizedId);
        gexinghua.setTextColor(getColorFromGameId(RwAdConstant.iAdSdk.getAdSdkConfig().getDfgameid()));
        if (sp.getBoolean("PersonalizedAdEnabled", true)) {
            gexinghua.setText("关闭个性\n化广告");
        } else {
            gexinghua.setText("开启个性\n化广告");
        }

        // In this case the third button opens AdsDialog as an other-games button, and the
        // personalized-ad switch is not wired; unlike the other buttons, that click does not check
        // bVisible.
        final boolean bNeedOppoOtherGame = (RwAdConstant.iAdSdk.isOppo() && !RwAdConstant.iAdSdk.bNeedExitInsertAd);
        if (bNeedOppoOtherGame) {
            gexinghua.setText("其他\n游戏");
            gexinghua.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            //oppo其他游戏按钮
            gexinghua.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdsDialog.show(new CommonAdListener() {
                    }, false);
                }
            });

        } else {
            gexinghua.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Reads the stored value on each click, writes the inverse, tells the SDK and
                    // swaps the label; apply() saves asynchronously, but the next read from sp
                    // already sees the new value.
                    SharedPreferences.Editor shareEditor = sp.edit();
                    if (sp.getBoolean("PersonalizedAdEnabled", true)) {
                        shareEditor.putBoolean("PersonalizedAdEnabled", false);
                        RwAdConstant.iAdSdk.setPersonalizedAdEnabled(false);
                        gexinghua.setText("开启个性\n化广告");
                    } else {
                        shareEditor.putBoolean("PersonalizedAdEnabled", true);
                        RwAdConstant.iAdSdk.setPersonalizedAdEnabled(true);
                        gexinghua.setText("关闭个性\n化广告");
                    }
                    shareEditor.apply();
                }
            });
        }

        // All buttons start hidden with bVisible false; the blocks below may switch to the
        // expanded state by default.
        gexinghua.setVisibility(View.GONE);
        moregame.setVisibility(View.GONE);
        pravite_policy.setVisibility(View.GONE);



        //悬浮窗
        int openCloseId = mainActivity.getResources().getIdentifier("open_close", "id", mainActivity.getPackageName());
        final ImageView open_close = moreview.findViewById(openCloseId);
        open_close.setImageResource(R.drawable.open);
        open_close.setOnTouchListener(new FloatingOnTouchListener());
        open_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!bVisible) //隐藏
                {
                    pravite_policy.setVisibility(View.VISIBLE);

                    // On expand, the policy button always shows, the more-game button only with
                    // bNeedMoreGameButton, and the third button only for isXiaomi() or the
                    // other-games case; collapsing hides all three.
                    if (RwAdConstant.bNeedMoreGameButton) {
                        moregame.setVisibility(View.VISIBLE);
                    }

                    if (RwAdConstant.iAdSdk.isXiaomi() || bNeedOppoOtherGame) {
                        gexinghua.setVisibility(View.VISIBLE);
                    }

                    open_close.setImageResource(R.drawable.close);
                } else {
                    pravite_policy.setVisibility(View.GONE);
                    moregame.setVisibility(View.GONE);
                    gexinghua.setVisibility(View.GONE);
                    open_close.setImageResource(R.drawable.open);
                }
                bVisible = !bVisible;
            }
        });


        // With versionNoads the window starts collapsed. Otherwise isVivo() or isYyb() start
        // expanded with the policy and more-game buttons, regardless of bNeedMoreGameButton, and
        // the other-games case starts with all three.
        if (RwAdConstant.iAdSdk.versionNoads) {

        } else {
            if (RwAdConstant.iAdSdk.isVivo() || RwAdConstant.iAdSdk.isYyb()) {

                bVisible = true;
                moregame.setVisibility(View.VISIBLE);
                pravite_policy.setVisibility(View.VISIBLE);

                open_close.setImageResource(R.drawable.close);
            }
            //OPPO默认打开悬浮窗
            else {
                if (bNeedOppoOtherGame) {
                    bVisible = true;

                    moregame.setVisibility(View.VISIBLE);
                    pravite_policy.setVisibility(View.VISIBLE);
                    gexinghua.setVisibility(View.VISIBLE);

                    open_close.setImageResource(R.drawable.close);
                }
            }
        }

        mWindowManager.addView(moreview, mLayoutParams);
    }

    //生成布局
    private WindowManager.LayoutParams generateLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;

        params.type = PARAM_TYPE;
        //设置背景透明
        params.format = PixelFormat.RGBA_8888;

        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 不获取焦点

        // With LEFT|TOP gravity, x and y are offsets from the top-left corner, so the drag
        // listener can add finger deltas to them directly.
        params.gravity = Gravity.LEFT | Gravity.TOP;

        ScreenUtils.isLandscape();
        // Starts at the full screen width on x and four fifths of the height on y; a
        // 1080-pixel-high screen gives y = 1080 * 4 / 5 = 864 in integer math.
        params.x = ScreenUtils.getScreenWidth();
        params.y = ScreenUtils.getScreenHeight() * 4 / 5;

        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }

    /**
     * Return the valid instance
     *
     * @return instance
     */
    public static MoreGameView get() {
        if (mInstance == null) {
            mInstance = new MoreGameView();
        }
        return mInstance;
    }

    /**
     * Return the width of FloatingView
     *
     * @return width
     */
    public int getWidth() {
        // Returns 0 when customView() was never called; it measures the custom view, not the
        // window built by attach().
        return mEnFloatingView == null ? 0 : mEnFloatingView.getWidth();
    }

    /**
     * Build a Floating View
     *
     * @return current
     */
    public MoreGameView attach() {
        try {
            // While the agreement is not accepted and bIsUseGameOldPrivacyPolicy is set, nothing
            // is shown and null is returned instead of this, so chained calls need a null check.
            if (!RwAdConstant.iAdSdk.bIsUserAgreement && RwAdConstant.iAdSdk.bIsUseGameOldPrivacyPolicy) {
                return null;
            }
            ensureFloatingView();
            moreview.isAttachedToWindow();
        } catch (Exception e) {
            // A failure while building or adding the window is only printed, and this is still
            // returned.
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 自定义浮窗view
     *
     * @return current
     */
    public MoreGameView customView(FloatingMagnetView floatingMagnetView) {
        mEnFloatingView = floatingMagnetView;
        return this;
    }

    public MoreGameView detach() {
        // Removes synchronously on the calling thread and needs a prior successful attach(), since
        // mWindowManager and moreview are used unchecked.
        mWindowManager.removeViewImmediate(this.moreview);
        this.moreview = null;
        return this;
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    public FloatingMagnetView getView() {
        return mEnFloatingView;
    }

    public WindowManager getWindowManager() {
        return mWindowManager;
    }

    /**
     * Has effect only if customView() was called first; otherwise the listener is dropped.
     */
    public MoreGameView listener(MagnetViewListener magnetViewListener) {
        if (mEnFloatingView != null) {
            mEnFloatingView.setMagnetViewListener(magnetViewListener);
        }
        return this;
    }

    public MoreGameView remove() {
        // Posts the removal to the main looper so it can be called from any thread; the null check
        // makes a repeat call, or a call after detach(), do nothing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (moreview == null) {
                    return;
                }

                mWindowManager.removeViewImmediate(moreview);
                moreview = null;
            }
        });
        return this;
    }


    //移动浮窗
    private class FloatingOnTouchListener implements View.OnTouchListener {
        private int x;
        private int y;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.d("FloatingOnTouchListener", "按下");
                    //记录手指按下时的屏幕坐标
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE: //移动
                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    // x and y are reset to the current point, so each move adds only the change
                    // since the last event: a finger going from (100, 200) to (130, 190) shifts
                    // the window by +30 on x and -10 on y.
                    int movedX = nowX - x;
                    int movedY = nowY - y;
                    x = nowX;
                    y = nowY;
                    mLayoutParams.x = mLayoutParams.x + movedX;//	偏移后x的位置	当前位置，+手指移动距离
                    mLayoutParams.y = mLayoutParams.y + movedY;//	偏移后y的位置
                    mWindowManager.updateViewLayout(moreview, mLayoutParams);  //刷新显示
                default:
                    break;
            }
            return false; //此处必须返回false，否则OnClickListener获取不到监听
        }
    }

    /**
     * Only ids strictly between 12000 and 13000 give black; every other id gives white, including
     * 11000, 12000, 13000 and ids outside 10001..13999. For example, 12345 returns black and 13000
     * returns white.
     */
    private static int getColorFromGameId(int gameId)
    {
        int color = 0;
        if(gameId > 10000 && gameId < 11000)
        {
            color = Color.WHITE;
        }
        else if(gameId > 11000 && gameId < 12000)
        {
            color = Color.WHITE;
        }
        else if(gameId > 12000 && gameId < 13000)
        {
            color = Color.BLACK;
        }
        else if(gameId > 13000 && gameId < 14000)
        {
            color = Color.WHITE;
        }
        else
        {
            color = Color.WHITE;
        }

        return color;


    }
}
