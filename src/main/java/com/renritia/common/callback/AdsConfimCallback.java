/*
 * AdsConfirmDialog reports the positive button to confirm and the negative to cancel.
 */
package com.renritia.common.callback;

public interface AdsConfimCallback {
    void confirm();

    void cancel();
}
