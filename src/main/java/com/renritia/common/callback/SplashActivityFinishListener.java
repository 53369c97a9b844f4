/*
 * Single-method callback with no arguments, onFinish.
 */
package com.renritia.common.callback;

public interface SplashActivityFinishListener {
    void onFinish();
}
