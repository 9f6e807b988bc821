/*
 * Carries a profile's display strings and a featured flag, which writeToParcel writes as one
 * framed parcel section. The fields are public and are assigned after construction.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.database.ParcelAndDbUtils;
import safeparcel.AbstractSafeParcelable;
import app.wallet.parcel.WalletParcelCreator;

public final class ProfileParcel extends AbstractSafeParcelable {
    /**
     * The URL.
     */
    public String url;
    /**
     * Thumbnail image URL, written as field 6.
     */
    public String thumbnailUrl;
    /**
     * The title.
     */
    public String title;
    /**
     * The icon URL.
     */
    public String iconUrl;
    /**
     * The description details.
     */
    public String description;
    /**
     * The preview/subtitle string.
     */
    public String subtitle;
    /**
     * The date.
     */
    public String date;
    /**
     * The author name.
     */
    public String author;
    /**
     * Category of the profile.
     */
    public String category;
    /**
     * Written as field 10, between the date and the featured flag.
     */
    public String source;
    /**
     * Indicates whether the profile has been featured or not.
     */
    public boolean featured;

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Field ids run from 2 to 12 in write order, which differs from declaration order. The id,
        // not the field's place in the class, ties each value to its slot.
        int start = ParcelAndDbUtils.beginParcelSection(out, 20293);
        ParcelAndDbUtils.writeString(out, 2, title);
        ParcelAndDbUtils.writeString(out, 3, subtitle);
        ParcelAndDbUtils.writeString(out, 4, description);
        ParcelAndDbUtils.writeString(out, 5, iconUrl);
        ParcelAndDbUtils.writeString(out, 6, thumbnailUrl);
        ParcelAndDbUtils.writeString(out, 7, url);
        ParcelAndDbUtils.writeString(out, 8, author);
        ParcelAndDbUtils.writeString(out, 9, date);
        ParcelAndDbUtils.writeString(out, 10, source);
        // The header for field 11 declares 4 bytes, matching the single int that follows, which
        // carries the boolean as 1 for true and 0 for false.
        ParcelAndDbUtils.writeHeader(out, 11, 4);
        out.writeInt(featured ? 1 : 0);
        ParcelAndDbUtils.writeString(out, 12, category);
        ParcelAndDbUtils.finishParcelSection(out, start);
    }

    public ProfileParcel() {
        super(0);
    }

    public static final Parcelable.Creator<ProfileParcel> CREATOR = new WalletParcelCreator(20);
}
