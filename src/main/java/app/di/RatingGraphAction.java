/*
 * Navigation direction to the global rating graph that carries one booking id as its only
 * argument; equality and hashing depend on that id alone.
 */
package app.di;

import android.os.Bundle;

import com.ecabsmobileapplication.R;

import androidx.navigation.NavDirections;

import app.database.LayoutSpacer;

public final class RatingGraphAction implements NavDirections {
    public final int bookingId;

    public RatingGraphAction(int bookingId) {
        this.bookingId = bookingId;
    }

    public final Bundle getArguments() {
        Bundle result = new Bundle();
        result.putInt("bookingId", this.bookingId);
        return result;
    }

    /**
     * TrackingAction holds the same single booking id, so this action id is what sends this
     * direction to the rating graph instead.
     */
    public final int getActionId() {
        return R.id.action_global_ratingGraph;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RatingGraphAction)) return false;
        RatingGraphAction that = (RatingGraphAction) other;
        if (this.bookingId != that.bookingId) return false;
        return true;
    }

    public final int hashCode() {
        // The hash is the booking id itself, so two actions for the same booking hash alike, as
        // equals requires.
        return this.bookingId;
    }

    public final String toString() {
        return LayoutSpacer.concat(new StringBuilder("ActionGlobalRatingGraph(bookingId="), this.bookingId, ")");
    }
}
