/*
 * A parcelable span given by two long values, startMillis and endMillis. writeToParcel writes them
 * as fields 2 and 3, each preceded by a header with size 8, inside one section. CREATOR is a
 * WalletParcelCreator built with 9.
 */
package app.sms.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import app.wallet.parcel.WalletParcelCreator;
import app.database.ParcelAndDbUtilsKt;

public final class TimeWindow extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<TimeWindow> CREATOR = new WalletParcelCreator(9);

    public long startMillis;

    public long endMillis;

    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int i) {
        int start = ParcelAndDbUtilsKt.beginParcelSection(parcel, 20293);
        // The size 8 in the header matches the 8 bytes that writeLong writes next. Changing one
        // without the other would misalign every field that follows.
        ParcelAndDbUtilsKt.writeHeader(parcel, 2, 8);
        parcel.writeLong(startMillis);
        ParcelAndDbUtilsKt.writeHeader(parcel, 3, 8);
        parcel.writeLong(endMillis);
        ParcelAndDbUtilsKt.finishParcelSection(parcel, start);
    }

    public TimeWindow() {
        super(0);
    }
}
