/*
 * Typed arguments for the pickup screen: a booking id and whether the upgrade dialog was already
 * shown. Parsing a bundle is delegated to TrackingPickupArgsParser, and equality and hash cover
 * both fields.
 */
package app.tracking;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import org.jetbrains.annotations.NotNull;

import parsers.TrackingPickupArgsParser;

public final class TrackingPickupFragmentArgs implements NavArgs {
    public final int bookingId;
    public final boolean isUpgradedDialogShown;

    public TrackingPickupFragmentArgs(int bookingId, boolean isUpgradedDialogShown) {
        this.bookingId = bookingId;
        this.isUpgradedDialogShown = isUpgradedDialogShown;
    }

    @NotNull
    public static final TrackingPickupFragmentArgs fromBundle(@NotNull Bundle bundle) {
        // Key lookup and any missing-argument handling live in TrackingPickupArgsParser.parse.
        return TrackingPickupArgsParser.parse(bundle);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TrackingPickupFragmentArgs)) {
            return false;
        }
        TrackingPickupFragmentArgs trackingPickupFragmentArgs = (TrackingPickupFragmentArgs) obj;
        // Two args objects are equal only when both the id and the dialog flag match.
        return this.bookingId == trackingPickupFragmentArgs.bookingId && this.isUpgradedDialogShown == trackingPickupFragmentArgs.isUpgradedDialogShown;
    }

    public int hashCode() {
        // Computes 31 times bookingId plus 1231 for true or 1237 for false; id 3 with true gives
        // 93 + 1231 = 1324.
        return (this.bookingId * 31) + (this.isUpgradedDialogShown ? 1231 : 1237);
    }

    public String toString() {
        return "TrackingPickupFragmentArgs(bookingId=" + this.bookingId + ", isUpgradedDialogShown=" + this.isUpgradedDialogShown + ')';
    }
}
