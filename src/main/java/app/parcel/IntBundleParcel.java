package app.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.database.ParcelAndDbUtils;
import safeparcel.AbstractSafeParcelable;
import app.wallet.parcel.WalletParcelCreator;

/**
 * Like [NamedBundleParcel], but with an integer code instead of a name.
 */
public final class IntBundleParcel extends AbstractSafeParcelable {
    /**
     * Key for the bundle.
     */
    public final int code;
    /**
     * The bundle that will be contained in this parcel.
     */
    public final Bundle extras;

    /**
     * Constructs a new parcel, given the specified code/key and bundle.
     *
     * @param code The code.
     * @param extras The bundle.
     */
    public IntBundleParcel(int code, Bundle extras) {
        // Note the argument order: code comes before extras, and field 2 holds the code.
        super(0);
        // Allocated but never used.
        new Bundle();
        this.code = code;
        this.extras = extras;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = ParcelAndDbUtils.beginParcelSection(out, 20293);
        // Field 2 is a header declaring 4 bytes followed by the raw int, so the declared size must
        // match the single writeInt after it.
        ParcelAndDbUtils.writeHeader(out, 2, 4);
        out.writeInt(code);
        // Field numbers 2 and 3 form the wire layout. Renumbering them changes what any reader of
        // this parcel sees.
        ParcelAndDbUtils.writeBundle(out, 3, extras);
        ParcelAndDbUtils.finishParcelSection(out, start);
    }

    @NonNull
    public static final Parcelable.Creator<IntBundleParcel> CREATOR = new WalletParcelCreator(15);
}
