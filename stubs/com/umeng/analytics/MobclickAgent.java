/* Stand-in for Umeng analytics: keeps and logs what it is given; nothing is sent. */
package com.umeng.analytics;

import android.util.Log;

public class MobclickAgent {
    public enum PageMode {
        AUTO
    }

    public static PageMode pageMode;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
        Log.d("MobclickAgent", "page collection " + mode);
    }
}
