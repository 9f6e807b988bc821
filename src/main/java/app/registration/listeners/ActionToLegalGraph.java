/*
 * Describes one navigation action, identified by a fixed resource id, that carries a single
 * boolean flag as its only argument.
 */
package app.registration.listeners;

import android.os.Bundle;

import com.ecabsmobileapplication.R;

import androidx.navigation.NavDirections;

public final class ActionToLegalGraph implements NavDirections {
    public final boolean isTermsAndConditions;

    public ActionToLegalGraph(boolean isTermsAndConditions) {
        this.isTermsAndConditions = isTermsAndConditions;
    }

    @Override
    public final Bundle getArguments() {
        // A new Bundle is built on every call, so changing a returned bundle never affects this
        // object or later calls.
        Bundle result = new Bundle();
        result.putBoolean("isTermsAndConditions", this.isTermsAndConditions);
        return result;
    }

    @Override
    public final int getActionId() {
        return R.id.action_registerPage4AddressFragment_to_legalGraph;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof ActionToLegalGraph))  {
            return false;
        } else {
            ActionToLegalGraph other = (ActionToLegalGraph)object;
            // Equality rests only on the flag, so any two instances with the same flag compare
            // equal.
            return this.isTermsAndConditions == other.isTermsAndConditions;
        }
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false, which keeps the
        // hash consistent with equals.
        return this.isTermsAndConditions ? 1231 : 1237;
    }

    @Override
    public final String toString() {
        return "ActionRegisterPage4AddressFragmentToLegalGraph(isTermsAndConditions=" + this.isTermsAndConditions + ")";
    }
}
