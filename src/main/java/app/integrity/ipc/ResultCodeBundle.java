/*
 * Holds a version code, an error code and a Bundle of extras, and writes them to a Parcel as
 * fields numbered 1 to 3 inside one section.
 */
package app.integrity.ipc;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.database.ParcelAndDbUtils;

import auth.parcel.ParcelCreator;

import parcels.SafeParcelBase;

public final class ResultCodeBundle extends SafeParcelBase {
    @NonNull
    public static final Parcelable.Creator<ResultCodeBundle> CREATOR = new ParcelCreator(5);

    public final int errorCode;

    public final Bundle extras;

    public final int versionCode;

    public ResultCodeBundle(int versionCode, int errorCode, Bundle extras) {
        super(0);
        this.versionCode = versionCode;
        this.errorCode = errorCode;
        this.extras = extras;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned position is handed to finishParcelSection, so every field write must happen
        // between these two calls.
        int beginParcelSection = ParcelAndDbUtils.beginParcelSection(parcel, 20293);
        // Each int gets a header carrying its field number before its value is written.
        ParcelAndDbUtils.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.versionCode);
        ParcelAndDbUtils.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.errorCode);
        ParcelAndDbUtils.writeBundle(parcel, 3, this.extras);
        ParcelAndDbUtils.finishParcelSection(parcel, beginParcelSection);
    }
}
