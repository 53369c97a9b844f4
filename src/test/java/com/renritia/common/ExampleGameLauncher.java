/*
 * Walks through the same start as a device: splash against the game-info server, an optional
 * server message dialog, the second activity, then the main game and one insert ad request. It
 * prints each step and routes the Robolectric log to standard output, so the SDK's own log lines
 * appear among the ">>> " lines.
 */
package com.renritia.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the example game as a device would, against the stand-in game-info server, and prints what happens.
 * Not part of the test run: the README's start command runs it (-Dgameinfo.msg=... adds a server message).
 */
public class ExampleGameLauncher extends GameTest {

    private static void print(String line) {
        System.out.println(">>> " + line);
    }

    @Test
    public void start() throws Exception {
        // Sends every log call to standard output, so the SDK's messages show up in the printout.
        ShadowLog.stream = System.out;
        String json = gameInfo();
        String msg = System.getProperty("gameinfo.msg");
        if (msg != null) {
            // Only matches when the JSON holds the message field empty with exactly this spacing;
            // the property's value goes in as it is, without escaping.
            json = json.replace("\"msg\": \"\"", "\"msg\": \"" + msg + "\"");
        }
        print("start SplashActivity");
        startSplash(json);
        print("game-info server asked: dfgameinfo.php?" + server.lastQuery);
        // A dialog appears only when the server sent a message, and its positive button lets the
        // start go on.
        if (ShadowDialog.getLatestDialog() != null) {
            print("dialog shown: " + msg);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        print("settings applied: ads " + DfGameAdSdk.getInstance().getIsCanShowAds2() + ", timed ads every "
                + DfGameAdSdk.getInstance().getAdSdkConfig().getAdTime() + " s, insert ad code "
                + DfGameAdSdk.getInstance().getAdSdkConfig().getAdParam().getInteraction_code());
        // The second activity's first content child is read as a TextView, so its layout must keep
        // a TextView there.
        Activity jiankang = launchNext();
        print("started " + jiankang.getClass().getName() + ": "
                + ((TextView) ((ViewGroup) jiankang.findViewById(android.R.id.content)).getChildAt(0)).getText());
        // Moves the clock two seconds so the second activity starts the main one.
        idleFor(2);
        Activity main = launchNext();
        print("started " + main.getClass().getName());
        print("the game's JS asks for an insert ad");
        AppJavaHelper.loadInsertAd();
        AppJavaHelper.showInsertAd();
        idle();
    }
}
