/*
 * Arguments of the rating screen: one required booking id read from a navigation Bundle, compared
 * and hashed by that value alone.
 */
package app.rides.editflow;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import org.jetbrains.annotations.NotNull;

import app.database.LayoutSpacer;
import app.crypto.support.CryptoSupportKt;

public final class RateRideFragmentArgs implements NavArgs {
  public final int bookingId;

  public RateRideFragmentArgs(int bookingId) {
    this.bookingId = bookingId;
  }

  @NotNull
  public static RateRideFragmentArgs fromBundle(@NotNull Bundle bundle) {
    int bookingId;
    // An absent key throws IllegalArgumentException instead of yielding getInt's default of 0.
    if (CryptoSupportKt.hasBundleKey(bundle, "bundle", RateRideFragmentArgs.class, "bookingId")) {
      bookingId = bundle.getInt("bookingId");
    } else {
      throw new IllegalArgumentException("Required argument \"bookingId\" is missing and does not have an android:defaultValue");
    }
    return new RateRideFragmentArgs(bookingId);
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    RateRideFragmentArgs that = (RateRideFragmentArgs) object;
    if (bookingId != that.bookingId) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // The hash is the id itself, so equal args, which must share the id, always hash alike.
    return bookingId;
  }

  @Override
  public String toString() {
    return LayoutSpacer.appendAndClose(new StringBuilder("RateRideFragmentArgs(bookingId="), bookingId, ")");
  }
}
