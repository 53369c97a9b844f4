/*
 * Shows the privacy policy text from resources in a simple dialog with one dismiss button, falling
 * back to the main activity of RwAdConstant.iAdSdk when no activity is passed.
 */
package com.renritia.common.activity;

import android.app.Activity;
import android.app.AlertDialog;

import com.renritia.common.RwAdConstant;
import com.renritia.common.commonlib.R;

/**
 * 隐私政策，activity 为 null 时显示在游戏主界面上
 */
public class PolicyDialog {

    public static void show(Activity activity) {
        if (activity == null) {
            activity = RwAdConstant.iAdSdk.getMainActivity();
        }
        new AlertDialog.Builder(activity)
                .setTitle("隐私政策")
                .setMessage(R.string.privacy_policy)
                .setPositiveButton("知道了", null)
                .show();
    }
}
