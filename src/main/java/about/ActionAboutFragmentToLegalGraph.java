/*
 * Describes a navigation action from the about screen to the legal graph that carries one flag
 * telling the destination whether to show terms and conditions.
 */
package about;

import android.os.Bundle;

import com.ecabsmobileapplication.R;

import androidx.navigation.NavDirections;

public final class ActionAboutFragmentToLegalGraph implements NavDirections {
    public final boolean termsAndConditions;

    public ActionAboutFragmentToLegalGraph(boolean termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    @Override
    public int getActionId() {
        return R.id.action_aboutFragment_to_legalGraph;
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        // The destination must read this exact key, "isTermsAndConditions", which differs from the
        // field name.
        bundle.putBoolean("isTermsAndConditions", this.termsAndConditions);
        return bundle;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Actions are equal exactly when their flags match, so two instances built with the same
        // flag compare equal.
        return (obj instanceof ActionAboutFragmentToLegalGraph) && this.termsAndConditions == ((ActionAboutFragmentToLegalGraph) obj).termsAndConditions;
    }

    public int hashCode() {
        // These are the values Boolean.hashCode returns, which keeps the hash consistent with
        // equals.
        return this.termsAndConditions ? 1231 : 1237;
    }

    public String toString() {
        return "ActionAboutFragmentToLegalGraph(isTermsAndConditions=" + this.termsAndConditions + ")";
    }
}
