/*
 * Navigation direction to the global tracking screen that carries one booking id; equality and
 * hashing depend on that id alone.
 */
package app.di;

import android.os.Bundle;

import com.ecabsmobileapplication.R;

import androidx.navigation.NavDirections;

import app.database.LayoutSpacer;

public final class TrackingAction implements NavDirections {
    public final int bookingId;

    public TrackingAction(int bookingId) {
        this.bookingId = bookingId;
    }

    public final Bundle getArguments() {
        Bundle result = new Bundle();
        result.putInt("bookingId", this.bookingId);
        return result;
    }

    /**
     * This has the same argument shape as RatingGraphAction, so the action id returned here is
     * what tells the two apart when navigating.
     */
    public final int getActionId() {
        return R.id.actionGlobalToTracking;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TrackingAction)) return false;
        TrackingAction that = (TrackingAction) other;
        if (this.bookingId != that.bookingId) return false;
        return true;
    }

    public final int hashCode() {
        // The hash is the id itself, matching equals.
        return this.bookingId;
    }

    public final String toString() {
        return LayoutSpacer.concat(new StringBuilder("ActionGlobalToTracking(bookingId="), this.bookingId, ")");
    }
}
