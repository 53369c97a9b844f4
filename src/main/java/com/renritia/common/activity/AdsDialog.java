/*
 * Shows the more-games list from AppSpUtil.getMoreGameData as a dialog on the main activity,
 * optionally with a button to rate the app in the store. Picking a game or the rate button opens
 * its link through an ACTION_VIEW intent. The listener's onAdClosed fires when the dialog goes
 * away, whichever way that happens.
 */
package com.renritia.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.renritia.common.RwAdConstant;
import com.renritia.common.callback.CommonAdListener;
import com.renritia.common.utils.AppSpUtil;

import org.json.JSONArray;

/**
 * 更多游戏列表；评价模式多一个去应用市场评价的按钮
 */
public class AdsDialog {

    public static void show(CommonAdListener listener) {
        show(listener, false);
    }

    public static void show(CommonAdListener listener, boolean rate) {
        show(listener, rate, false, false);
    }

    /**
     * exit only switches the close button label between the continue-exiting and close wording.
     */
    public static void show(final CommonAdListener listener, boolean rate, boolean exit, boolean withAd) {
        final Activity activity = RwAdConstant.iAdSdk.getMainActivity();
        JSONArray games = AppSpUtil.getMoreGameData();
        // names and urls are parallel arrays: the list item at position which opens urls[which]; a
        // missing key gives an empty string from optString.
        String[] names = new String[games.length()];
        final String[] urls = new String[games.length()];
        for (int i = 0; i < games.length(); i++) {
            names[i] = games.optJSONObject(i).optString("name");
            urls[i] = games.optJSONObject(i).optString("url");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(rate ? "给我们评价" : "更多精彩游戏");
        builder.setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                open(activity, urls[which]);
            }
        });
        if (rate) {
            builder.setPositiveButton("去评价", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    open(activity, "market://details?id=" + activity.getPackageName());
                }
            });
        }
        builder.setNegativeButton(exit ? "继续退出" : "关闭", null);
        // Item taps and either button also dismiss the dialog, so onAdClosed runs once per showing
        // whatever was chosen.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onAdClosed();
            }
        });
        builder.show();
    }

    private static void open(Activity activity, String url) {
        // When no app can handle the link, for example no store app for a market URI, the
        // exception is caught and only logged, so the tap does nothing.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
