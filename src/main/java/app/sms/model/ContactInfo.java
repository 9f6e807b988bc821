/*
 * Parcelable pair of a name and an address string, written as fields 2 and 3 of a single section.
 */
package app.sms.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.database.ParcelAndDbUtils;
import safeparcel.AbstractSafeParcelable;
import app.wallet.parcel.WalletParcelCreator;

public final class ContactInfo extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<ContactInfo> CREATOR = new WalletParcelCreator(10);

    public String name;

    public String address;

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = ParcelAndDbUtils.beginParcelSection(parcel, 20293);
        // Each string goes to writeString with its field id exactly as stored, because this class
        // does no null check or trimming of its own.
        ParcelAndDbUtils.writeString(parcel, 2, name);
        ParcelAndDbUtils.writeString(parcel, 3, address);
        ParcelAndDbUtils.finishParcelSection(parcel, start);
    }

    public ContactInfo() {
        super(0);
    }
}
