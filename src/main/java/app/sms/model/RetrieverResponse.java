/*
 * Immutable parcelable response holding a request id, a sender id and a list of extras. All three
 * are fixed by the constructor and written as fields 2 to 4 of one section.
 */
package app.sms.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.database.ParcelAndDbUtils;
import java.util.ArrayList;
import safeparcel.AbstractSafeParcelable;
import app.wallet.parcel.WalletParcelCreator;

public final class RetrieverResponse extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<RetrieverResponse> CREATOR = new WalletParcelCreator(5);

    public final String requestId;

    public final String senderId;

    public final ArrayList extras;

    public RetrieverResponse(String requestId, String senderId, ArrayList extras) {
        super(0);
        this.requestId = requestId;
        this.senderId = senderId;
        // The list reference is stored, not copied, so later changes the caller makes to it show
        // up when this object is written.
        this.extras = extras;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = ParcelAndDbUtils.beginParcelSection(parcel, 20293);
        ParcelAndDbUtils.writeString(parcel, 2, requestId);
        ParcelAndDbUtils.writeString(parcel, 3, senderId);
        // The raw ArrayList is handed unchanged to writeParcelableList under id 4.
        ParcelAndDbUtils.writeParcelableList(parcel, 4, extras);
        ParcelAndDbUtils.finishParcelSection(parcel, start);
    }
}
