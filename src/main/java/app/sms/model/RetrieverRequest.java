/*
 * Parcelable request carrying a phone number and a message text as fields 2 and 3. The fields are
 * public and are set directly after the no-argument constructor.
 */
package app.sms.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.database.ParcelAndDbUtils;
import safeparcel.AbstractSafeParcelable;
import app.wallet.parcel.WalletParcelCreator;

public final class RetrieverRequest extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<RetrieverRequest> CREATOR = new WalletParcelCreator(4);

    public String phoneNumber;

    public String message;

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = ParcelAndDbUtils.beginParcelSection(parcel, 20293);
        ParcelAndDbUtils.writeString(parcel, 2, phoneNumber);
        ParcelAndDbUtils.writeString(parcel, 3, message);
        ParcelAndDbUtils.finishParcelSection(parcel, start);
    }

    public RetrieverRequest() {
        super(0);
    }
}
