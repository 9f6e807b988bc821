/*
 * A plain holder for the picker's context, callback, theme number and page size. Each static
 * accessor reads one field from the config it is given, and throws NullPointerException when that
 * config is null.
 */
package app.countrypicker;

import android.content.Context;

import app.runner.PickerCallback;

public final class PickerConfig {
    public Context context;
    public PickerCallback callback;
    public int theme;
    public int pageSize;

    public static int getPageSize(PickerConfig config) {
        return config.pageSize;
    }

    public static PickerCallback getCallback(PickerConfig config) {
        return config.callback;
    }

    public static int getTheme(PickerConfig config) {
        return config.theme;
    }

    public static Context getContext(PickerConfig config) {
        return config.context;
    }
}
