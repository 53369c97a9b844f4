/*
 * Asks the user to confirm before an ad, on the main activity of RwAdConstant.iAdSdk, and reports
 * the answer through an AdsConfimCallback.
 */
package com.renritia.common.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.renritia.common.RwAdConstant;
import com.renritia.common.callback.AdsConfimCallback;

/**
 * 看广告前的确认
 */
public class AdsConfirmDialog {

    public static void show(String ok, String cancel, String message, final AdsConfimCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(RwAdConstant.iAdSdk.getMainActivity());
        builder.setMessage(message);
        // Back presses and outside taps don't close it, so the user must pick a button, which
        // calls confirm or cancel on the callback; the callback must not be null.
        builder.setCancelable(false);
        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.confirm();
            }
        });
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.cancel();
            }
        });
        builder.show();
    }
}
