/*
 * Parcelable consent record with a code, label, weight, source, timestamp and retry count. They
 * are written as numbered fields 2 to 7 in one section, strings through writeString and primitives
 * as header plus raw value.
 */
package app.sms.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.database.ParcelAndDbUtils;
import safeparcel.AbstractSafeParcelable;
import app.wallet.parcel.WalletParcelCreator;

public final class ConsentDetails extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<ConsentDetails> CREATOR = new WalletParcelCreator(6);

    public int code;

    public String label;

    public double weight;

    public String source;

    public long timestamp;

    public int retries;

    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int i) {
        int start = ParcelAndDbUtils.beginParcelSection(parcel, 20293);
        // Each primitive gets a header with its field id and byte size, then its raw value. The 4
        // here matches an int and the 8s below match the double and long, so changing a field's
        // type means changing its size as well.
        ParcelAndDbUtils.writeHeader(parcel, 2, 4);
        parcel.writeInt(code);
        ParcelAndDbUtils.writeString(parcel, 3, label);
        ParcelAndDbUtils.writeHeader(parcel, 4, 8);
        parcel.writeDouble(weight);
        ParcelAndDbUtils.writeString(parcel, 5, source);
        ParcelAndDbUtils.writeHeader(parcel, 6, 8);
        parcel.writeLong(timestamp);
        ParcelAndDbUtils.writeHeader(parcel, 7, 4);
        parcel.writeInt(retries);
        ParcelAndDbUtils.finishParcelSection(parcel, start);
    }

    public ConsentDetails() {
        super(0);
    }
}
