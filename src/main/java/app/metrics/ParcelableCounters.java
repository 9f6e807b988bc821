/*
 * Carries four int counters and a duration in milliseconds as a Parcelable, writing them into one
 * parcel section of five headed fields.
 */
package app.metrics;

import android.os.Parcel;
import android.os.Parcelable;
import app.database.ParcelAndDbUtils;
import app.safeparcel.AbstractSafeParcelable;
import parcel.creators.ParcelCreator;

public final class ParcelableCounters extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableCounters> CREATOR = new ParcelCreator(15);
    public final int count1;
    public final int count2;
    public final int count3;
    public final int count4;
    public final long durationMs;

    public ParcelableCounters(int count1, int count2, int count3, int count4, long durationMs) {
        super(0);
        this.count1 = count1;
        this.count2 = count2;
        this.count3 = count3;
        this.count4 = count4;
        this.durationMs = durationMs;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginParcelSection returns the section's start position, which finishParcelSection needs
        // at the end, so every field write must sit between the two calls.
        int sectionStart = ParcelAndDbUtils.beginParcelSection(parcel, 20293);
        // Each header gives a field id, 1 to 5 in declaration order, and a size that matches the
        // value written next: 4 for each int, 8 for the long.
        ParcelAndDbUtils.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.count1);
        ParcelAndDbUtils.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.count2);
        ParcelAndDbUtils.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.count3);
        ParcelAndDbUtils.writeHeader(parcel, 4, 4);
        parcel.writeInt(this.count4);
        ParcelAndDbUtils.writeHeader(parcel, 5, 8);
        parcel.writeLong(this.durationMs);
        ParcelAndDbUtils.finishParcelSection(parcel, sectionStart);
    }
}
