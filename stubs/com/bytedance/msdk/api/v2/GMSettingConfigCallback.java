/* Stand-in for the GroMore ad SDK (com.bytedance.msdk): no ad network is reached here. */
package com.bytedance.msdk.api.v2;

public interface GMSettingConfigCallback {
    void configLoad();
}
