package app.rides.editflow

import android.view.View
import androidx.lifecycle.t1_2
import app.database.ViewUtils
import com.evnevik.customer.core.ui.view.ProgressButton
import com.evnevik.customer.feature.rides.ui.fragment.EditDateTimeFragment
import com.ecabsmobileapplication.R
import java.time.LocalDateTime
import androidx.navigation.fragment.NavHostFragment
import ui.banner.BannerError
import ui.banner.BannerPopup

/** Cancel (type 0) and confirm (other types) actions of [EditDateTimeFragment]. */
class EditDateTimeActionClickListener : View.OnClickListener {

  private val fragment: EditDateTimeFragment

  private val type: Int

  constructor(fragment: EditDateTimeFragment, type: Int) : super() {
    this.fragment = fragment
    this.type = type
  }

  override fun onClick(view: View) {
    when (this.type) {
      0 -> {
          cancel()
      }

      else -> {
          confirm(view)
      }
    }
  }

  private fun cancel() {
    // Leaves the screen and logs the cancel event; nothing is saved.
    NavHostFragment.findNavController(fragment).navigateUp()
    t1_2.D0(fragment.requireContext(), "schedule_cancel", null)
  }

  private fun confirm(view: View) {
    // On success the button shows progress and the booking is sent with the chosen date and time
    // in the tenant's offset.
    if (fragment.isSelectedTimeValid()) {
      (view as ProgressButton).startLoading()
      val viewModel = fragment.viewModel
      val booking = fragment.booking
      val dateTimeIsoString = ViewUtils.fromOffsetIsoString(
          LocalDateTime.of(fragment.selectedDate, fragment.selectedTime),
          fragment.tenant,
      )

      viewModel.editDateTime(booking, dateTimeIsoString)
      t1_2.D0(fragment.requireContext(), "schedule_confirm", null)
      fragment.setLoading(true)
    } else if (fragment.minimumLeadMinutes >= fragment.fullyBookedWaitingTime) {

      BannerPopup(
        fragment.requireContext(),
        BannerError(fragment.getString(R.string.booking_time_error_fully_booked)),
      ).show(fragment.binding.root)

    } else {
      BannerPopup(
        fragment.requireContext(),
        BannerError(fragment.getString(R.string.booking_time_error_min_time)),
      ).show(fragment.binding.root)
    }
  }
}
