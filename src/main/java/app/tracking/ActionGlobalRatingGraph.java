/*
 * Global navigation action to the rating graph that carries one booking id in its argument bundle.
 * Value equality and the hash both use only that id.
 */
package app.tracking;

import android.os.Bundle;

import app.database.LayoutSpacer;

import com.ecabsmobileapplication.R;

import androidx.navigation.NavDirections;

public final class ActionGlobalRatingGraph implements NavDirections {
    public final int bookingId;

    public ActionGlobalRatingGraph(int bookingId) {
        this.bookingId = bookingId;
    }

    @Override // navigation.NavDirections
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        // The bundle always holds exactly one int under "bookingId"; it has no default, so the id
        // passed in is what the destination receives.
        bundle.putInt("bookingId", this.bookingId);
        return bundle;
    }

    @Override // navigation.NavDirections
    public int getActionId() {
        return R.id.action_global_ratingGraph;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof ActionGlobalRatingGraph) && this.bookingId == ((ActionGlobalRatingGraph) obj).bookingId;
    }

    public int hashCode() {
        // The hash is the raw id, so booking 42 hashes to 42, in line with equals.
        return this.bookingId;
    }

    public String toString() {
        return LayoutSpacer.appendAndBuild(new StringBuilder("ActionGlobalRatingGraph(bookingId="), this.bookingId, ")");
    }
}
