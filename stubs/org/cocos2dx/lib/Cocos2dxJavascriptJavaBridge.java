/* Stand-in for the Cocos2d-x JS bridge: logs each script as the engine would hand it to the JS VM. */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.i(Cocos2dxJavascriptJavaBridge.class.getSimpleName(), script);
    }
}
