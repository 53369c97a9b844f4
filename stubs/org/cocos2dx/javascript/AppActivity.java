/* Stand-in for the game's main activity: the Cocos2d-x game itself is not here. */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.renritia.common.AppJavaHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppJavaHelper.init(this);
    }
}
