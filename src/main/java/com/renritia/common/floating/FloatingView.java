/*
 * Process-wide holder that attaches a FloatingMagnetView to the main activity's content view;
 * tapping the button opens the privacy policy dialog on the main activity.
 */
package com.renritia.common.floating;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renritia.common.RwAdConstant;
import com.renritia.common.activity.PolicyDialog;

/**
 * 没有更多游戏的渠道：游戏主界面上的悬浮按钮，点一下打开隐私政策
 */
public class FloatingView {
    private static FloatingView mInstance;
    private FloatingMagnetView mMagnetView;

    public static FloatingView get() {
        if (mInstance == null) {
            mInstance = new FloatingView();
        }
        return mInstance;
    }

    public FloatingView attach() {
        // Already attached: returns without adding a second button.
        if (mMagnetView != null) {
            return this;
        }
        Activity mainActivity = RwAdConstant.iAdSdk.getMainActivity();
        mMagnetView = new FloatingMagnetView(mainActivity);
        mMagnetView.setMagnetViewListener(new MagnetViewListener() {
            @Override
            public void onClick(FloatingMagnetView magnetView) {
                PolicyDialog.show(null);
            }
        });
        ViewGroup content = mainActivity.findViewById(android.R.id.content);
        // The content view is the window's root content frame, so wrap-content params place the
        // button at the top-left until it is dragged.
        content.addView(mMagnetView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public FloatingView detach() {
        if (mMagnetView != null && mMagnetView.getParent() != null) {
            ((ViewGroup) mMagnetView.getParent()).removeView(mMagnetView);
        }
        // Cleared even when it had no parent, so the next attach builds a fresh button for the
        // current main activity.
        mMagnetView = null;
        return this;
    }
}
