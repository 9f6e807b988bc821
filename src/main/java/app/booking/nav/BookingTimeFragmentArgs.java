/*
 * Holds two navigation arguments, an int waitingTime and a boolean isPopAction. fromBundle
 * rebuilds them from a Bundle and fails if either key is absent. equals, hashCode and toString
 * compare values, so two instances with the same pair are interchangeable.
 */
package app.booking.nav;

import android.os.Bundle;

import androidx.navigation.NavArgs;


import org.jetbrains.annotations.NotNull;

public final class BookingTimeFragmentArgs implements NavArgs {
    public final int waitingTime;
    public final boolean isPopAction;

    public BookingTimeFragmentArgs(int i, boolean z) {
        this.waitingTime = i;
        this.isPopAction = z;
    }

    @NotNull
    public static final BookingTimeFragmentArgs fromBundle(@NotNull Bundle bundle) {
        // Set first so that unparcelling the Bundle's contents uses this app's class loader and
        // not the framework's.
        bundle.setClassLoader(BookingTimeFragmentArgs.class.getClassLoader());
        // The key check is needed because getInt returns 0 for a missing key, which would be
        // indistinguishable from a real zero waiting time.
        if (!bundle.containsKey("waitingTime")) {
            throw new IllegalArgumentException("Required argument \"waitingTime\" is missing and does not have an android:defaultValue");
        }
        int i = bundle.getInt("waitingTime");
        // getBoolean returns false for a missing key, so without this check an absent flag would
        // silently read as false.
        if (!bundle.containsKey("isPopAction")) {
            throw new IllegalArgumentException("Required argument \"isPopAction\" is missing and does not have an android:defaultValue");
        }
        return new BookingTimeFragmentArgs(i, bundle.getBoolean("isPopAction"));
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BookingTimeFragmentArgs)) {
            return false;
        }
        BookingTimeFragmentArgs bookingTimeFragmentArgs = (BookingTimeFragmentArgs) other;
        if (this.waitingTime != bookingTimeFragmentArgs.waitingTime) {
            return false;
        }
        return this.isPopAction == bookingTimeFragmentArgs.isPopAction;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are Boolean.hashCode values for true and false. For example, waitingTime 5
        // with isPopAction true gives 5*31+1231 = 1386. A large waitingTime overflows and wraps
        // silently, which only affects hashing.
        return ((this.waitingTime * 31) + (this.isPopAction ? 1231 : 1237));
    }

    @Override
    public final String toString() {
        return "BookingTimeFragmentArgs(waitingTime=" + this.waitingTime + ", isPopAction=" + this.isPopAction + ")";
    }
}
