/*
 * Holds a mutable list of strings and writes it as a single string-list field, id 1, inside one
 * framed parcel section.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import app.database.ParcelAndDbUtils;
import safeparcel.AbstractSafeParcelable;
import app.wallet.parcel.WalletParcelCreator;

/**
 * Implementation of a list of strings.
 */
public final class ItemListParcel extends AbstractSafeParcelable {
    /**
     * The list of strings in this implementation.
     */
    public ArrayList items;

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = ParcelAndDbUtils.beginParcelSection(out, 20293);
        // The id 1 marks this field within the section, so any reader of this parcel must use the
        // same id for the list.
        ParcelAndDbUtils.writeStringList(out, 1, items);
        ParcelAndDbUtils.finishParcelSection(out, start);
    }

    /**
     * items starts out null and is set by direct assignment after construction.
     */
    public ItemListParcel() {
        super(0);
    }

    @NonNull
    public static final Parcelable.Creator<ItemListParcel> CREATOR = new WalletParcelCreator(17);
}
