/*
 * Splash requests pass the ad view to showView and call gotoMain to continue into the game.
 */
package com.renritia.common.callback;

import android.view.View;

public interface SplashCallback {
    void showView(View view);

    void gotoMain();
}
