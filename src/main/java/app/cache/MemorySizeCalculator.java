/*
 * Captures the context, activity manager and display metrics, and picks a memory multiplier. The
 * multiplier is 4 before API 26 and 1 from API 26, or 0 on API 26+ devices that report low RAM.
 */
package app.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import app.display.DisplayMetricsHolder;

public final class MemorySizeCalculator
{
    public static final int DEFAULT_MULTIPLIER;
    public final ActivityManager activityManager;
    public final Context context;
    public float memoryMultiplier;
    public final DisplayMetricsHolder screenDimensions;

    static {
        int default_MULTIPLIER;
        // The default is fixed once per class load from the running SDK level.
        if (Build.VERSION.SDK_INT < 26) {
            default_MULTIPLIER = 4;
        }
        else {
            default_MULTIPLIER = 1;
        }
        DEFAULT_MULTIPLIER = default_MULTIPLIER;
    }

    public MemorySizeCalculator(final Context context) {
        memoryMultiplier = MemorySizeCalculator.DEFAULT_MULTIPLIER;
        this.context = context;
        this.activityManager = (ActivityManager)context.getSystemService("activity");
        this.screenDimensions = new DisplayMetricsHolder(context.getResources().getDisplayMetrics(), 18);
        // The low-RAM query is made only from API 26, and it overrides the default assigned at the
        // top of the constructor.
        if (Build.VERSION.SDK_INT >= 26 && this.activityManager.isLowRamDevice()) {
            this.memoryMultiplier = 0.0f;
        }
    }
}
