/*
 * Navigation direction to the global first overlay that carries two flags, toHome and toWork, as
 * bundle arguments, with value equality over both.
 */
package app.di;

import android.os.Bundle;

import com.ecabsmobileapplication.R;

import androidx.navigation.NavDirections;

public final class Overlay1Action implements NavDirections {
    public final boolean toHome;
    public final boolean toWork;

    public Overlay1Action(boolean toHome, boolean toWork) {
        this.toHome = toHome;
        this.toWork = toWork;
    }

    @Override
    public final Bundle getArguments() {
        Bundle result = new Bundle();
        result.putBoolean("toHome", this.toHome);
        result.putBoolean("toWork", this.toWork);
        return result;
    }

    @Override
    public final int getActionId() {
        return R.id.action_global_overlay1;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Overlay1Action)) return false;
        Overlay1Action that = (Overlay1Action) other;
        if (this.toHome != that.toHome) return false;
        if (this.toWork != that.toWork) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Each flag hashes as 1231 or 1237, as Boolean.hashCode does. With toHome true and toWork
        // false the hash is 1231 * 31 + 1237 = 39398, while the swapped pair gives 1237 * 31 +
        // 1231 = 39578, so the order of the flags matters.
        return (this.toHome ? 1231 : 1237) * 31 + (this.toWork ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "ActionGlobalOverlay1(toHome=" + this.toHome
                + ", toWork=" + this.toWork + ")";
    }
}
