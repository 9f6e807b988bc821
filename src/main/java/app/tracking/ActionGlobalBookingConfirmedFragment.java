/*
 * Global navigation action to the booking-confirmed screen that carries only a booking id. It uses
 * the same "bookingId" key that BookingConfirmedFragmentArgs.fromBundle requires.
 */
package app.tracking;

import android.os.Bundle;

import app.database.LayoutSpacer;

import com.ecabsmobileapplication.R;

import androidx.navigation.NavDirections;

public final class ActionGlobalBookingConfirmedFragment implements NavDirections {
    public final int bookingId;

    public ActionGlobalBookingConfirmedFragment(int bookingId) {
        this.bookingId = bookingId;
    }

    @Override // navigation.NavDirections
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        // This key must stay "bookingId", because BookingConfirmedFragmentArgs.fromBundle throws
        // when it is missing.
        bundle.putInt("bookingId", this.bookingId);
        return bundle;
    }

    @Override // navigation.NavDirections
    public int getActionId() {
        return R.id.action_global_bookingConfirmedFragment;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equal only to another instance of this exact action with the same booking id.
        return (obj instanceof ActionGlobalBookingConfirmedFragment) && this.bookingId == ((ActionGlobalBookingConfirmedFragment) obj).bookingId;
    }

    public int hashCode() {
        // The id alone serves as the hash, which matches equals comparing only bookingId.
        return this.bookingId;
    }

    public String toString() {
        return LayoutSpacer.appendAndBuild(new StringBuilder("ActionGlobalBookingConfirmedFragment(bookingId="), this.bookingId, ")");
    }
}
