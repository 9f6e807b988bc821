/*
 * Parcelable message fragment with a text and an originator string, written as fields 2 and 3 of
 * one section.
 */
package app.sms.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.database.ParcelAndDbUtils;
import safeparcel.AbstractSafeParcelable;
import app.wallet.parcel.WalletParcelCreator;

public final class SmsPart extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<SmsPart> CREATOR = new WalletParcelCreator(8);

    public String text;

    public String originator;

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Every model opens its section with the same 20293 value and closes it with the position
        // that call returns.
        int start = ParcelAndDbUtils.beginParcelSection(parcel, 20293);
        ParcelAndDbUtils.writeString(parcel, 2, text);
        ParcelAndDbUtils.writeString(parcel, 3, originator);
        ParcelAndDbUtils.finishParcelSection(parcel, start);
    }

    public SmsPart() {
        super(0);
    }
}
