/* Stand-in for the game's Application: it wires the SDK in, as a game does. */
package org.cocos2dx.javascript;

import android.app.Application;

import com.renritia.common.DfGameAdSdk;

import java.util.HashMap;

public class GameApplication extends Application {
    public static final int GAME_ID = 10001;

    @Override
    public void onCreate() {
        super.onCreate();
        DfGameAdSdk.getInstance().getAdSdkConfig().setDfgameid(GAME_ID);
        DfGameAdSdk.getInstance().mustFirstInit(this, null);
        DfGameAdSdk.getInstance().init(this, new HashMap<String, Object>(), null);
    }
}
