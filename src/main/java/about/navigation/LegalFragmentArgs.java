/*
 * Holds one boolean navigation argument, reads it from a Bundle with a default of true, and gives
 * the class value-based equality.
 */
package about.navigation;

import android.os.Bundle;


import androidx.navigation.NavArgs;

import org.jetbrains.annotations.NotNull;
import app.crypto.support.CryptoSupportKt;

public final class LegalFragmentArgs implements NavArgs {
    public final boolean isTermsAndConditions;

    public LegalFragmentArgs(boolean isTermsAndConditions) {
        this.isTermsAndConditions = isTermsAndConditions;
    }

    @NotNull
    public static final LegalFragmentArgs fromBundle(@NotNull Bundle bundle) {
        // When the key check fails, the value defaults to true, so a Bundle without the
        // isTermsAndConditions key yields true.
        return new LegalFragmentArgs(CryptoSupportKt.hasBundleKey(bundle, "bundle", LegalFragmentArgs.class, "isTermsAndConditions") ? bundle.getBoolean("isTermsAndConditions") : true);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof LegalFragmentArgs) && this.isTermsAndConditions == ((LegalFragmentArgs) obj).isTermsAndConditions;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false, which keeps
        // this consistent with equals.
        return this.isTermsAndConditions ? 1231 : 1237;
    }

    @Override
    public final String toString() {
        return "LegalFragmentArgs(isTermsAndConditions=" + this.isTermsAndConditions + ')';
    }
}
