/*
 * Navigation direction to the global booking-time bottom sheet that carries a waiting time and a
 * pop flag as bundle arguments, with value equality over both fields.
 */
package app.di;

import android.os.Bundle;

import com.ecabsmobileapplication.R;

import androidx.navigation.NavDirections;

public final class BookingTimeBottomSheetAction implements NavDirections {
    public final int waitingTime;
    public final boolean isPopAction;

    public BookingTimeBottomSheetAction(int waitingTime, boolean isPopAction) {
        this.waitingTime = waitingTime;
        this.isPopAction = isPopAction;
    }

    @Override
    public final Bundle getArguments() {
        // A new Bundle is built on every call, so callers can change it without touching this
        // action.
        Bundle result = new Bundle();
        result.putInt("waitingTime", this.waitingTime);
        result.putBoolean("isPopAction", this.isPopAction);
        return result;
    }

    @Override
    public final int getActionId() {
        return R.id.action_global_bookingTimeBottomSheet;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BookingTimeBottomSheetAction)) return false;
        BookingTimeBottomSheetAction that = (BookingTimeBottomSheetAction) other;
        if (this.waitingTime != that.waitingTime) return false;
        if (this.isPopAction != that.isPopAction) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Booleans hash as 1231 or 1237, as Boolean.hashCode does; waitingTime 5 with isPopAction
        // true gives 5 * 31 + 1231 = 1386.
        return this.waitingTime * 31 + (this.isPopAction ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "ActionGlobalBookingTimeBottomSheet(waitingTime=" + this.waitingTime
                + ", isPopAction=" + this.isPopAction + ")";
    }
}
