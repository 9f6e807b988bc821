/*
 * Navigation action that carries a booking id and an upgrade-dialog flag. The navigation component
 * reads the action id and the argument bundle from it, and equals/hashCode let two actions with
 * the same values compare equal.
 */
package app.tracking;

import android.os.Bundle;

import com.ecabsmobileapplication.R;

import androidx.navigation.NavDirections;

public final class ActionConfirmedToPickup implements NavDirections {
    public final int bookingId;
    public final boolean isUpgradedDialogShown;

    public ActionConfirmedToPickup(int bookingId, boolean isUpgradedDialogShown) {
        this.bookingId = bookingId;
        this.isUpgradedDialogShown = isUpgradedDialogShown;
    }

    @Override // navigation.NavDirections
    public Bundle getArguments() {
        // The key strings are the contract with the destination's argument reader, so renaming one
        // here without renaming it there loses that argument.
        Bundle bundle = new Bundle();
        bundle.putInt("bookingId", this.bookingId);
        bundle.putBoolean("isUpgradedDialogShown", this.isUpgradedDialogShown);
        return bundle;
    }

    @Override // navigation.NavDirections
    public int getActionId() {
        return R.id.actionConfirmedToPickup;
    }

    /**
     * Equality is by value over both fields, so the same booking with a different flag is a
     * different action.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActionConfirmedToPickup)) {
            return false;
        }
        ActionConfirmedToPickup actionConfirmedToPickup = (ActionConfirmedToPickup) obj;
        return this.bookingId == actionConfirmedToPickup.bookingId && this.isUpgradedDialogShown == actionConfirmedToPickup.isUpgradedDialogShown;
    }

    public int hashCode() {
        // Computes 31 times bookingId plus 1231 for true or 1237 for false, the constants
        // Boolean.hashCode uses; for example id 5 with true gives 155 + 1231 = 1386.
        return (this.bookingId * 31) + (this.isUpgradedDialogShown ? 1231 : 1237);
    }

    public String toString() {
        return "ActionConfirmedToPickup(bookingId=" + this.bookingId + ", isUpgradedDialogShown=" + this.isUpgradedDialogShown + ')';
    }
}
