/*
 * Parcelable pair of two long time values, written as fixed-size fields 2 and 3 of one section.
 */
package app.sms.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.database.ParcelAndDbUtils;
import safeparcel.AbstractSafeParcelable;
import app.wallet.parcel.WalletParcelCreator;

public final class TimeWindow extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<TimeWindow> CREATOR = new WalletParcelCreator(9);

    public long startMillis;

    public long endMillis;

    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int i) {
        int start = ParcelAndDbUtils.beginParcelSection(parcel, 20293);
        // Each long is preceded by a header holding its id and an 8-byte size. No ordering between
        // the start and end values is enforced here.
        ParcelAndDbUtils.writeHeader(parcel, 2, 8);
        parcel.writeLong(startMillis);
        ParcelAndDbUtils.writeHeader(parcel, 3, 8);
        parcel.writeLong(endMillis);
        ParcelAndDbUtils.finishParcelSection(parcel, start);
    }

    public TimeWindow() {
        super(0);
    }
}
