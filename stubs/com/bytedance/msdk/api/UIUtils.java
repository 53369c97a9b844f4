/* Stand-in for the GroMore ad SDK (com.bytedance.msdk): no ad network is reached here. */
package com.bytedance.msdk.api;

import android.content.Context;

public class UIUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
