/*
 * Parcelable response model holding a status string, an error message, a TimeWindow and two
 * ContactInfo entries. writeToParcel writes them all into one section under field ids 2 to 6.
 * Reading back goes through the static CREATOR.
 */
package app.sms.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.database.ParcelAndDbUtils;
import safeparcel.AbstractSafeParcelable;
import app.wallet.parcel.WalletParcelCreator;

public final class ApiResponse extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<ApiResponse> CREATOR = new WalletParcelCreator(11);

    public String status;

    public String errorMessage;

    public TimeWindow primary;

    public ContactInfo secondary;

    public ContactInfo tertiary;

    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int i) {
        // beginParcelSection returns the position that finishParcelSection needs to close this
        // section, and every write between the two calls lands inside it.
        int start = ParcelAndDbUtils.beginParcelSection(parcel, 20293);
        ParcelAndDbUtils.writeString(parcel, 2, status);
        ParcelAndDbUtils.writeString(parcel, 3, errorMessage);
        // Nested models follow the two strings, under ids 4 to 6, and each gets the same flags
        // value i.
        ParcelAndDbUtils.writeParcelable(parcel, 4, primary, i);
        ParcelAndDbUtils.writeParcelable(parcel, 5, secondary, i);
        ParcelAndDbUtils.writeParcelable(parcel, 6, tertiary, i);
        ParcelAndDbUtils.finishParcelSection(parcel, start);
    }

    public ApiResponse() {
        super(0);
    }
}
