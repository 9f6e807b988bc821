/*
 * Same navigation action as ActionPickupToOngoing, with the same booking-id argument, but it
 * points at a separate action id. Which of the two a caller picks decides which navigation action
 * runs.
 */
package app.tracking;

import android.os.Bundle;

import app.database.LayoutSpacer;

import com.ecabsmobileapplication.R;

import androidx.navigation.NavDirections;

public final class ActionPickupToOngoingNoAnim implements NavDirections {
    public final int bookingId;

    public ActionPickupToOngoingNoAnim(int bookingId) {
        this.bookingId = bookingId;
    }

    @Override // navigation.NavDirections
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        bundle.putInt("bookingId", this.bookingId);
        return bundle;
    }

    @Override // navigation.NavDirections
    public int getActionId() {
        // This action id is the only behavioural difference from ActionPickupToOngoing; the bundle
        // and equality rules are identical.
        return R.id.actionPickupToOngoingNoAnim;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof ActionPickupToOngoingNoAnim) && this.bookingId == ((ActionPickupToOngoingNoAnim) obj).bookingId;
    }

    public int hashCode() {
        // The hash is the booking id itself, consistent with equals.
        return this.bookingId;
    }

    public String toString() {
        return LayoutSpacer.appendAndBuild(new StringBuilder("ActionPickupToOngoingNoAnim(bookingId="), this.bookingId, ")");
    }
}
