/*
 * Pairs settings with a Looper; DEFAULT is built once, when the class loads, through
 * AppContextHolder.
 */
package tasks;

import android.os.Looper;

import appcontext.AppContextHolder;
import app.profile.verify.RouteDirections;

public final class LooperConfig {
    public static final LooperConfig DEFAULT = (new AppContextHolder(8, 0)).build();
    public final RouteDirections settings;
    public final Looper looper;

    public LooperConfig(RouteDirections settings, Looper looper) {
        this.settings = settings;
        this.looper = looper;
    }
}
