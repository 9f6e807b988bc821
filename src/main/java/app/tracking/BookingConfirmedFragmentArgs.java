/*
 * Typed arguments for the booking-confirmed screen, built from a navigation bundle. A missing id
 * is rejected rather than read as a default.
 */
package app.tracking;

import android.os.Bundle;


import androidx.navigation.NavArgs;

import app.database.LayoutSpacer;

import org.jetbrains.annotations.NotNull;
import app.crypto.support.CryptoSupportKt;

public final class BookingConfirmedFragmentArgs implements NavArgs {
    public final int bookingId;

    public BookingConfirmedFragmentArgs(int bookingId) {
        this.bookingId = bookingId;
    }

    @NotNull
    public static final BookingConfirmedFragmentArgs fromBundle(@NotNull Bundle bundle) {
        // Bundle.getInt returns 0 for an absent key, so the presence check is what tells a missing
        // argument apart from a real id of 0.
        if (!CryptoSupportKt.hasBundleKey(bundle, "bundle", BookingConfirmedFragmentArgs.class, "bookingId")) {
            throw new IllegalArgumentException("Required argument \"bookingId\" is missing and does not have an android:defaultValue");
        }
        // Reached only once the key is known to exist, so the int read here is the value the
        // sender stored.
        return new BookingConfirmedFragmentArgs(bundle.getInt("bookingId"));
    }

    public boolean equals(Object obj) {
        // True for the same instance, or for another args object with an equal bookingId.
        return this == obj || ((obj instanceof BookingConfirmedFragmentArgs) && this.bookingId == ((BookingConfirmedFragmentArgs) obj).bookingId);
    }

    public int hashCode() {
        return this.bookingId;
    }

    public String toString() {
        return LayoutSpacer.appendAndBuild(new StringBuilder("BookingConfirmedFragmentArgs(bookingId="), this.bookingId, ")");
    }
}
