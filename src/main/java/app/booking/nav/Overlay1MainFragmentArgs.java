/*
 * Holds two boolean navigation arguments, toHome and toWork, with value-based equals, hashCode and
 * toString. Reading from a Bundle is handed to TrackingPickupArgsParser. A second constructor
 * takes a bit mask that lets callers leave either flag at false.
 */
package app.booking.nav;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import app.navargs.TrackingPickupArgsParser;

import org.jetbrains.annotations.NotNull;

public final class Overlay1MainFragmentArgs implements NavArgs {
    public final boolean toHome;
    public final boolean toWork;

    public Overlay1MainFragmentArgs(boolean z, boolean z2) {
        this.toHome = z;
        this.toWork = z2;
    }

    @NotNull
    public static final Overlay1MainFragmentArgs fromBundle(@NotNull Bundle bundle) {
        // Adds no key checks of its own; the result is whatever the parser builds from the Bundle.
        return TrackingPickupArgsParser.parse(bundle);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Overlay1MainFragmentArgs)) {
            return false;
        }
        Overlay1MainFragmentArgs overlay1MainFragmentArgs = (Overlay1MainFragmentArgs) other;
        if (this.toHome != overlay1MainFragmentArgs.toHome) {
            return false;
        }
        return this.toWork == overlay1MainFragmentArgs.toWork;
    }

    @Override
    public final int hashCode() {
        // Combines the two Boolean hash values; for example toHome true and toWork false gives
        // 1231*31+1237 = 39398.
        return (this.toHome ? 1231 : 1237) * 31 + (this.toWork ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "Overlay1MainFragmentArgs(toHome=" + this.toHome + ", toWork=" + this.toWork + ")";
    }

    // Bits of the mask mark arguments that fall back to false.
    public Overlay1MainFragmentArgs(boolean z, boolean z2, int i) {
        // For example, mask 1 with (true, true) gives toHome false and toWork true. Mask 3 gives
        // both false, mask 0 keeps the passed values, and higher bits are ignored.
        this((i & 1) != 0 ? false : z, (i & 2) != 0 ? false : z2);
    }
}
