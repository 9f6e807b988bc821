/*
 * Parcelable payload that bundles a token string with a nested ConsentDetails and TimeWindow,
 * written as one section with field ids 2, 3 and 5.
 */
package app.sms.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.database.ParcelAndDbUtils;
import safeparcel.AbstractSafeParcelable;
import app.wallet.parcel.WalletParcelCreator;

public final class ConsentPayload extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<ConsentPayload> CREATOR = new WalletParcelCreator(7);

    public String token;

    public ConsentDetails detail;

    public TimeWindow window;

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = ParcelAndDbUtils.beginParcelSection(parcel, 20293);
        ParcelAndDbUtils.writeString(parcel, 2, token);
        ParcelAndDbUtils.writeParcelable(parcel, 3, detail, i);
        // The window goes under id 5, not 4. No field uses id 4, and the id is what ties each
        // value to its field, so these numbers must not shift.
        ParcelAndDbUtils.writeParcelable(parcel, 5, window, i);
        ParcelAndDbUtils.finishParcelSection(parcel, start);
    }

    public ConsentPayload() {
        super(0);
    }
}
