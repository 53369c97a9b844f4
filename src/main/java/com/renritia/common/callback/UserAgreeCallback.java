/*
 * Notified by IAdSdk.onUserAgreed after the user accepts the privacy agreement.
 */
package com.renritia.common.callback;

public interface UserAgreeCallback {
    void onUserAgreed();
}
