/*
 * Navigation action from the ride rating screen to the comment screen, carrying a booking id and a
 * rating as int arguments. Equality and hashing compare both values, so two actions with the same
 * pair are interchangeable.
 */
package app.rides.editflow;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.ecabsmobileapplication.R;

import app.database.LayoutSpacer;

public final class ActionRateRideFragmentToLeaveCommentFragment implements NavDirections {
  public final int bookingId;

  public final int rating;

  public ActionRateRideFragmentToLeaveCommentFragment(int bookingId, int rating) {
    this.bookingId = bookingId;
    this.rating = rating;
  }

  @Override
  public int getActionId() {
    return R.id.action_rateRideFragment_to_leaveCommentFragment;
  }

  @Override
  public Bundle getArguments() {
    Bundle __result = new Bundle();
    // These key names must match the ones LeaveCommentFragmentArgs.fromBundle reads, or that
    // method throws for a missing argument.
    __result.putInt("bookingId", this.bookingId);
    __result.putInt("rating", this.rating);
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ActionRateRideFragmentToLeaveCommentFragment that = (ActionRateRideFragmentToLeaveCommentFragment) object;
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
    // For bookingId 10 and rating 4 this gives 10 * 31 + 4 = 314.
    return bookingId * 31 + rating;
  }

  @Override
  public String toString() {
    return LayoutSpacer.appendAndClose(new StringBuilder("ActionRateRideFragmentToLeaveCommentFragment(bookingId=")
        .append(bookingId)
        .append(", rating="), rating, ")");
  }
}
