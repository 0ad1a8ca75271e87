/*
 * Wraps one private SharedPreferences file named "identify" behind a lazily created singleton.
 * init(Context) must run before any getter or setter, because each of them dereferences the field
 * it sets. Writes use apply(), so a value can be read back at once while the disk write happens
 * later.
 */
package com.melrevo.identify.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences封装，取不到的字符串返回""
 */
public class SpUtil {

    private static SpUtil instance;
    private SharedPreferences sp;

    public static synchronized SpUtil getInstance() {
        if (instance == null) {
            instance = new SpUtil();
        }
        return instance;
    }

    public void init(Context context) {
        sp = context.getSharedPreferences("identify", Context.MODE_PRIVATE);
    }

    /**
     * A key that was never written, or was removed, reads the same as a key stored as the empty
     * string.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
