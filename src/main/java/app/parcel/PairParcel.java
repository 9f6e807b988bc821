package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.database.ParcelAndDbUtils;
import safeparcel.AbstractSafeParcelable;
import app.wallet.parcel.WalletParcelCreator;

/**
 * Implementation of a string pair.
 */
public final class PairParcel extends AbstractSafeParcelable {
    /**
     * The tag of the pair.
     */
    public final String tag;
    /**
     * The text to tag.
     */
    public final String text;
    /**
     * Start range.
     */
    public final int start;
    /**
     * End range.
     */
    public final int end;

    /**
     * Constructs a pair of strings (tag + text) with a range.
     *
     * @param tag The tag.
     * @param start The start range.
     * @param text The text.
     * @param end The end range.
     */
    public PairParcel(String tag, int start, String text, int end) {
        // The argument order is tag, start, text, end, which differs from the write order below.
        super(0);
        this.tag = tag;
        this.text = text;
        this.start = start;
        this.end = end;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = ParcelAndDbUtils.beginParcelSection(out, 20293);
        // The strings are fields 2 and 3. The range follows as two 4-byte ints, fields 4 and 5.
        ParcelAndDbUtils.writeString(out, 2, tag);
        ParcelAndDbUtils.writeString(out, 3, text);
        ParcelAndDbUtils.writeHeader(out, 4, 4);
        // The this. prefix is required because the local start holds the section position and
        // shadows the range field.
        out.writeInt(this.start);
        ParcelAndDbUtils.writeHeader(out, 5, 4);
        out.writeInt(end);
        // This start is the local section position, not the range.
        ParcelAndDbUtils.finishParcelSection(out, start);
    }

    public static final Parcelable.Creator<PairParcel> CREATOR = new WalletParcelCreator(16);
}
