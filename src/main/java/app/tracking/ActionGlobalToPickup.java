/*
 * Global navigation action to the pickup screen with a booking id and an upgrade-dialog flag. Its
 * fields, keys, equality and hash rule are the same as ActionConfirmedToPickup; only the action id
 * differs.
 */
package app.tracking;

import android.os.Bundle;

import com.ecabsmobileapplication.R;

import androidx.navigation.NavDirections;

public final class ActionGlobalToPickup implements NavDirections {
    public final int bookingId;
    public final boolean isUpgradedDialogShown;

    public ActionGlobalToPickup(int bookingId, boolean isUpgradedDialogShown) {
        this.bookingId = bookingId;
        this.isUpgradedDialogShown = isUpgradedDialogShown;
    }

    @Override // navigation.NavDirections
    public Bundle getArguments() {
        // Both values are written under fixed keys that the pickup destination must read with the
        // same names and types (int and boolean).
        Bundle bundle = new Bundle();
        bundle.putInt("bookingId", this.bookingId);
        bundle.putBoolean("isUpgradedDialogShown", this.isUpgradedDialogShown);
        return bundle;
    }

    @Override // navigation.NavDirections
    public int getActionId() {
        return R.id.actionGlobalToPickup;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActionGlobalToPickup)) {
            return false;
        }
        ActionGlobalToPickup actionGlobalToPickup = (ActionGlobalToPickup) obj;
        // Two actions are equal only when both the id and the flag match.
        return this.bookingId == actionGlobalToPickup.bookingId && this.isUpgradedDialogShown == actionGlobalToPickup.isUpgradedDialogShown;
    }

    public int hashCode() {
        // Uses 31 times bookingId plus 1231 or 1237 for the flag; id 10 with false gives 310 +
        // 1237 = 1547.
        return (this.bookingId * 31) + (this.isUpgradedDialogShown ? 1231 : 1237);
    }

    public String toString() {
        return "ActionGlobalToPickup(bookingId=" + this.bookingId + ", isUpgradedDialogShown=" + this.isUpgradedDialogShown + ')';
    }
}
