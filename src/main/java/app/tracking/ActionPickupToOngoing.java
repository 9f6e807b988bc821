/*
 * Navigation action from pickup to the ongoing-ride screen, carrying one booking id. Equality and
 * the hash depend only on that id.
 */
package app.tracking;

import android.os.Bundle;

import app.database.LayoutSpacer;

import com.ecabsmobileapplication.R;

import androidx.navigation.NavDirections;

public final class ActionPickupToOngoing implements NavDirections {
    public final int bookingId;

    public ActionPickupToOngoing(int bookingId) {
        this.bookingId = bookingId;
    }

    @Override // navigation.NavDirections
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        // The key matches the "bookingId" name used by the other tracking actions, so every
        // tracking destination reads the id the same way.
        bundle.putInt("bookingId", this.bookingId);
        return bundle;
    }

    @Override // navigation.NavDirections
    public int getActionId() {
        return R.id.actionPickupToOngoing;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof ActionPickupToOngoing) && this.bookingId == ((ActionPickupToOngoing) obj).bookingId;
    }

    public int hashCode() {
        // Returns the id unchanged as the hash, which is consistent with the id-only equals.
        return this.bookingId;
    }

    public String toString() {
        return LayoutSpacer.appendAndBuild(new StringBuilder("ActionPickupToOngoing(bookingId="), this.bookingId, ")");
    }
}
