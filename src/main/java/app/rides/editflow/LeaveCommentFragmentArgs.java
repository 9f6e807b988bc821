/*
 * Arguments of the comment screen, rebuilt from a navigation Bundle that holds a booking id and a
 * rating. Both are required ints with no default.
 */
package app.rides.editflow;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import org.jetbrains.annotations.NotNull;

import app.database.LayoutSpacer;
import app.crypto.support.CryptoSupportKt;

public final class LeaveCommentFragmentArgs implements NavArgs {
  public final int bookingId;

  public final int rating;

  public LeaveCommentFragmentArgs(int bookingId, int rating) {
    this.bookingId = bookingId;
    this.rating = rating;
  }

  @NotNull
  public static LeaveCommentFragmentArgs fromBundle(@NotNull Bundle bundle) {
    int bookingId;
    int rating;
    // bookingId is checked first, so a bundle missing both keys reports bookingId. Its presence
    // test goes through a helper, while rating uses containsKey directly.
    if (CryptoSupportKt.hasBundleKey(bundle, "bundle", LeaveCommentFragmentArgs.class, "bookingId")) {
      bookingId = bundle.getInt("bookingId");
    } else {
      throw new IllegalArgumentException("Required argument \"bookingId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("rating")) {
      rating = bundle.getInt("rating");
    } else {
      // Throwing here stops screen setup instead of letting getInt fall back to 0 for an absent
      // key.
      throw new IllegalArgumentException("Required argument \"rating\" is missing and does not have an android:defaultValue");
    }
    return new LeaveCommentFragmentArgs(bookingId, rating);
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    LeaveCommentFragmentArgs that = (LeaveCommentFragmentArgs) object;
    if (bookingId != that.bookingId) {
      return false;
    }
    if (rating != that.rating) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Uses the same formula as the navigation action: bookingId 7 and rating 5 give 7 * 31 + 5 =
    // 222.
    return bookingId * 31 + rating;
  }

  @Override
  public String toString() {
    return LayoutSpacer.appendAndClose(new StringBuilder("LeaveCommentFragmentArgs(bookingId=")
        .append(bookingId)
        .append(", rating="), rating, ")");
  }
}
