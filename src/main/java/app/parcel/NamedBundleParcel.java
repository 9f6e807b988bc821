/*
 * Pairs a string name with a Bundle and writes them as fields 2 and 3 of one framed parcel
 * section. Both fields are public and mutable, and are set after the no-argument constructor runs.
 */
package app.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.database.ParcelAndDbUtils;
import safeparcel.AbstractSafeParcelable;
import app.wallet.parcel.WalletParcelCreator;

/**
 * A named [Bundle] as a [Parcelable].
 */
public final class NamedBundleParcel extends AbstractSafeParcelable {
    /**
     * The name of the bundle.
     */
    public String name;
    /**
     * The bundle.
     */
    public Bundle extras;

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The returned start position is passed to finishParcelSection, so every field write must
        // sit between these two calls.
        int start = ParcelAndDbUtils.beginParcelSection(out, 20293);
        ParcelAndDbUtils.writeString(out, 2, name);
        ParcelAndDbUtils.writeBundle(out, 3, extras);
        ParcelAndDbUtils.finishParcelSection(out, start);
    }

    public NamedBundleParcel() {
        super(0);
    }

    public static final Parcelable.Creator<NamedBundleParcel> CREATOR = new WalletParcelCreator(19);
}
