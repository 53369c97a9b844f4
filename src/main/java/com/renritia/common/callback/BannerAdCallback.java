/*
 * Banner requests pass an ad view to showView or clear views via removeAllView.
 */
package com.renritia.common.callback;

import android.view.View;

public interface BannerAdCallback {
    void showView(View view);

    void removeAllView();
}
