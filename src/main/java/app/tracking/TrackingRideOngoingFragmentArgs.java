/*
 * Typed arguments for the ongoing-ride screen holding one booking id. Reading from a bundle is
 * delegated to AppHelper, and equality and hash depend only on the id.
 */
package app.tracking;

import android.os.Bundle;

import app.database.LayoutSpacer;

import app.profile.verify.AppHelper;

import androidx.navigation.NavArgs;

import org.jetbrains.annotations.NotNull;

public final class TrackingRideOngoingFragmentArgs implements NavArgs {
    public final int bookingId;

    public TrackingRideOngoingFragmentArgs(int bookingId) {
        this.bookingId = bookingId;
    }

    @NotNull
    public static final TrackingRideOngoingFragmentArgs fromBundle(@NotNull Bundle bundle) {
        // All bundle validation and key lookup happen in AppHelper.rideOngoingArgsFromBundle.
        return AppHelper.rideOngoingArgsFromBundle(bundle);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof TrackingRideOngoingFragmentArgs) && this.bookingId == ((TrackingRideOngoingFragmentArgs) obj).bookingId;
    }

    public int hashCode() {
        // Uses the id as the hash, in line with the id-only equals.
        return this.bookingId;
    }

    public String toString() {
        return LayoutSpacer.appendAndBuild(new StringBuilder("TrackingRideOngoingFragmentArgs(bookingId="), this.bookingId, ")");
    }
}
