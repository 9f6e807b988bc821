/*
 * Holds a name, an integer value and a label, written as fields 1 to 3 of one parcel section. The
 * fields are public and are set after the no-argument constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.database.ParcelAndDbUtils;
import safeparcel.AbstractSafeParcelable;
import app.wallet.parcel.WalletParcelCreator;

public final class TokenParcel extends AbstractSafeParcelable {
    /**
     * The name of the token.
     */
    public String name;
    /**
     * The value of the token.
     */
    public int value;
    /**
     * The label for token.
     */
    public String label;

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = ParcelAndDbUtils.beginParcelSection(out, 20293);
        // The int value goes first as field 1. Its header declares a 4-byte payload, which matches
        // the single writeInt that follows.
        ParcelAndDbUtils.writeHeader(out, 1, 4);
        out.writeInt(value);
        ParcelAndDbUtils.writeString(out, 2, name);
        ParcelAndDbUtils.writeString(out, 3, label);
        ParcelAndDbUtils.finishParcelSection(out, start);
    }

    public TokenParcel() {
        super(0);
    }

    @NonNull
    public static final Parcelable.Creator<TokenParcel> CREATOR = new WalletParcelCreator(18);
}
