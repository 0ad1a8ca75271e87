/*
 * Finds a storage root from environment variables, preferring SECONDARY_STORAGE.
 */
package com.melrevo.identify.Utils;

import android.text.TextUtils;

public class MemoryManager {

    /**
     * 外置存储卡路径，取不到时返回""
     */
    public String getPhoneOutSDCardPath() {
        String path = System.getenv("SECONDARY_STORAGE");
        if (TextUtils.isEmpty(path)) {
            path = System.getenv("EXTERNAL_STORAGE");
        }
        // A variable may hold several colon-separated paths, and only the first is kept: "/a:/b"
        // gives "/a".
        return TextUtils.isEmpty(path) ? "" : path.split(":")[0];
    }
}
