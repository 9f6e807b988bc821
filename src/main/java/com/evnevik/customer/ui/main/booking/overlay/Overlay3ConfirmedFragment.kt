/*
 * Shows the ride-confirmed bottom sheet for one booking and switches it between a searching view,
 * a connecting-to-driver view and a cancelled panel. Booking data comes from the activity-scoped
 * MainViewModel's trackedBooking events. onStart triggers those events with an immediate fetch and
 * one delayed poll. Local broadcasts for the same booking id either navigate away, re-render
 * directly or request another fetch. Every view change goes through renderState, which first
 * raises the sheet's peek height and then toggles visibility under a delayed transition. The
 * receiver and the pending poll exist only between onStart and onStop.
 */
package com.evnevik.customer.ui.main.booking.overlay

import ag.formatPrice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionManager
import cb.getCardIcon
import cb.getCardLabel
import coil.load
import coil.request.CachePolicy
import coil.transform.CircleCropTransformation
import com.evnevik.customer.data.model.booking.Booking
import com.evnevik.customer.ui.common.viewmodel.MapsViewModel
import com.evnevik.customer.ui.main.MainViewModel
import com.ecabsmobileapplication.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.math.RoundingMode
import java.util.concurrent.TimeUnit
import o6.CancelBookingAction
import od.vibrateShort
import rb.dpToPx
import rb.hide
import rb.logEvent
import rb.logScreenView
import rb.show
import timber.log.Timber
import ua.AppBaseFragment
import ua.BookingIdArg
import ua.BookingRefreshEvent
import y8.FragmentOverlay3ConfirmedBinding

class Overlay3ConfirmedFragment : AppBaseFragment() {

  /**
   * Scoped to the hosting activity, so both view models outlive this fragment's view and keep the
   * booking and map state across it.
   */
  private val mainViewModel: MainViewModel by activityViewModels()
  private val mapsViewModel: MapsViewModel by activityViewModels()
  /**
   * Non-null only between onCreateView and onDestroyView; updatePeekHeight and renderState check
   * it so late events after the view is gone do nothing.
   */
  private var binding: FragmentOverlay3ConfirmedBinding? = null

  /**
   * The three views renderState can draw; only ConnectingToDriver carries a booking, and
   * renderState expects that booking's assignedVehicle to be non-null.
   */
  sealed class ConfirmedState {
    object SearchingState : ConfirmedState()

    data class ConnectingToDriver(val booking: Booking) : ConfirmedState()

    object CancelledState : ConfirmedState()
  }

  /**
   * Re-read from the fragment arguments on every access rather than cached; a missing "bookingId"
   * key throws IllegalArgumentException, so the fragment must be created with that argument.
   */
  private val bookingId: Int
    get() {
      val bundle = requireArguments()
      bundle.classLoader = BookingIdArg::class.java.classLoader
      if (!bundle.containsKey("bookingId")) {
        throw IllegalArgumentException(
            "Required argument \"bookingId\" is missing and does not have an android:defaultValue")
      }
      return BookingIdArg(bundle.getInt("bookingId")).bookingId
    }

  private lateinit var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>

  /**
   * Resolved on first vibration, which needs the fragment to be attached to a context.
   */
  private val vibrator: Vibrator by lazy {
    requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
  }

  /**
   * Also wired to the OK button of the cancelled panel, so dismissing it hides the map pin and
   * route and gives a short vibration.
   */
  override fun onCloseOverlay() {
    mapsViewModel.setPinVisible(false)
    mapsViewModel.setRouteVisible(false)
    vibrateShort(vibrator)
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    Timber.d("Fragment: Overlay 3 Ride Confirmed")
    binding = FragmentOverlay3ConfirmedBinding.inflate(inflater, container, false)
    bottomSheetBehavior = BottomSheetBehavior.from<FrameLayout>(binding!!.bottomSheet)
    // Starts with a zero peek height so the sheet stays out of view until the first renderState
    // call raises it through updatePeekHeight.
    bottomSheetBehavior.setPeekHeight(0, false)
    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    return binding!!.root
  }

  override fun onDestroyView() {
    binding = null
    super.onDestroyView()
  }

  /**
   * Returns the pixel peek height it applied (254 dp converted by dpToPx), or 0 when the view is
   * gone or the behaviour throws IllegalStateException, so callers can treat 0 as nothing shown.
   */
  override fun updatePeekHeight(): Int {
    val isView = binding != null
    try {
      if (isView) {
        val peekHeight = dpToPx(this, 254)
        bottomSheetBehavior.setPeekHeight(peekHeight, true)
        return peekHeight
      }
    } catch (e: IllegalStateException) {
      // ignore
    }
    return 0
  }

  // Used to poll the booking status
  private val handler = Handler(Looper.getMainLooper())

  /**
   * Reacts to local "action_booking_update" broadcasts while the fragment is started; some types
   * navigate away, others re-render in place.
   */
  private val bookingUpdateReceiver =
      object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
          // Broadcasts for other bookings are ignored; the bookingId extra must be present and
          // numeric, otherwise the !! or toInt() throws inside onReceive.
          if (this@Overlay3ConfirmedFragment.bookingId == intent.getStringExtra("bookingId")!!.toInt()) {
            when (intent.getStringExtra("notifType")) {
              "ACCEPTED" -> {
                try {
                    this@Overlay3ConfirmedFragment.findNavController()
                        .navigate(BookingRefreshEvent(this@Overlay3ConfirmedFragment.bookingId, false))
                } catch (e: IllegalArgumentException) {
                    // Ignore if the action is not available from the current destination
                }
              }

              "CANCELLED" -> {
                // The map is cleared before leaving so the cancelled booking's markers and route
                // are not left behind.
                mapsViewModel.clearMap()

                // As with ACCEPTED, a failed navigation here is caught and ignored.
                try {
                    this@Overlay3ConfirmedFragment.findNavController()
                        .navigate(CancelBookingAction(null, false, false))
                } catch (e: IllegalArgumentException) {
                    // Ignore if the action is not available from the current destination
                }
              }

              "CANCEL_BY_PLATFORM" -> {
                // Unlike CANCELLED, the fragment stays on screen and shows the cancelled panel
                // until the user taps OK.
                renderState(ConfirmedState.CancelledState)
              }

              "RESERVED" -> {
                renderState(ConfirmedState.SearchingState)
              }

              "UNDISPATCHED" -> {
                renderState(ConfirmedState.SearchingState)
              }

              "DISPATCHED" -> {
                // No direct render here; the fetched booking comes back through the trackedBooking
                // observer, which picks ConnectingToDriver once assignedVehicle is set.
                mainViewModel.fetchBooking(bookingId)
              }
              else -> {}
            }
          }
        }
      }

  override fun onStart() {
    super.onStart()

    // Registered before the first fetch so that updates sent while that fetch is in flight are
    // still handled.
    LocalBroadcastManager.getInstance(requireContext())
        .registerReceiver(
            bookingUpdateReceiver, IntentFilter("action_booking_update"))

    // Immediately fetch current booking status when entering this screen.
    mainViewModel.fetchBooking(bookingId)

    // Schedule a delayed poll of the booking status.
    schedulePoll()

    requireActivity().logScreenView("RideConfirmedScreen")
  }

  override fun onStop() {
    // The handler is private to this fragment, so dropping all its messages removes any pending
    // poll and it cannot fetch after the fragment stops.
    handler.removeCallbacksAndMessages(null)
    LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(bookingUpdateReceiver)
    super.onStop()
  }

  /**
   * The interval is read as seconds and converted, so a value of 30 posts the fetch 30000 ms
   * later; each call posts a single delayed fetch.
   */
  private fun schedulePoll() {
    val intervalSec =
        nb.d.o().g("time_to_poll_tracked_booking")
    handler.postDelayed({
      mainViewModel.fetchBooking(bookingId)
    }, TimeUnit.SECONDS.toMillis(intervalSec))
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // A null booking and a booking without an assigned vehicle both fall back to the searching
    // view.
    mainViewModel.trackedBooking.observeEvent(viewLifecycleOwner) { booking ->
      if (booking != null) {
        if (booking.assignedVehicle != null) {
          renderState(ConfirmedState.ConnectingToDriver(booking))
        } else {
          renderState(ConfirmedState.SearchingState)
        }
      } else {
        renderState(ConfirmedState.SearchingState)
      }
    }

    // Clearing before refreshing means the map redraws from the view model's current state rather
    // than keeping whatever the previous screen left.
    mapsViewModel.clearMap()
    mapsViewModel.refreshMap()
    requireContext().logEvent("track_cab_ride_confirmed", null)
  }

  private fun renderState(state: ConfirmedState) {
    // Called before the view changes so the sheet becomes visible whichever state is drawn.
    updatePeekHeight()

    binding?.let { binding ->
      // Animate the visibility changes below
      TransitionManager.beginDelayedTransition(binding.container, null)
      when (state) {
        is ConfirmedState.CancelledState -> {
          binding.container.hide()
          binding.cancelledContainer.show()
          // Setting the listener again on each cancelled render replaces the previous one, so
          // repeated CANCEL_BY_PLATFORM broadcasts do not stack handlers.
          binding.btnCancelOk.setOnClickListener { onCloseOverlay() }
        }
        is ConfirmedState.SearchingState -> {
          binding.container.show()
          binding.cancelledContainer.hide()

          binding.txtStatus.text = getString(R.string.overlay_3_looking_for_driver)
          binding.animationView.setAnimation(R.raw.lottie_looking_for_driver)
          binding.animationView.playAnimation()

          // Hides the price, payment and driver views that an earlier ConnectingToDriver render
          // may have shown.
          binding.divider16.hide()
          binding.txtPrice.hide()
          binding.txtPaymentMethod.hide()
          binding.txtFreeRide.hide()
          binding.txtFreeRide.hide()
          binding.imgDriverAvatar.hide()
          binding.tvDriverRating.hide()
          binding.txtDriverName.hide()
        }
        is ConfirmedState.ConnectingToDriver -> {
          binding.container.show()
          binding.cancelledContainer.hide()

          binding.txtStatus.text = getString(R.string.overlay_3_connecting_to_driver)
          binding.animationView.setAnimation(R.raw.lottie_connecting_to_driver)
          binding.animationView.playAnimation()

          binding.divider16.show()
          binding.tvDriverRating.show()
          binding.txtDriverName.show()

          state.booking.apply {
            // Safe only because the observer builds ConnectingToDriver just when assignedVehicle
            // is non-null.
            assignedVehicle!!.apply {
              binding.txtDriverName.text = driverName
              // Rounds to one decimal half-up through BigDecimal built from the double's text,
              // e.g. 4.65 shows "4.7" and 4.0 shows "4.0".
              binding.tvDriverRating.text = driverRating?.toBigDecimal()?.setScale(1, RoundingMode.HALF_UP)?.toDouble().toString()
              driverPhotoUrl?.let {
                binding.imgDriverAvatar.show()
                binding.imgDriverAvatar.load(it) {
                  // On API 26 the request is told not to use hardware bitmaps; other versions keep
                  // Coil's default.
                  if (Build.VERSION.SDK_INT == 26) {
                    allowHardware(false)
                  }
                  // With both caches disabled, every render reloads the photo, so a changed photo
                  // at the same URL is picked up.
                  memoryCachePolicy(CachePolicy.DISABLED)
                  diskCachePolicy(CachePolicy.DISABLED)
                  transformations(CircleCropTransformation())
                  crossfade(true)
                }
              } ?: run {
                // INVISIBLE keeps the avatar's space in the layout while showing nothing.
                binding.imgDriverAvatar.visibility = View.INVISIBLE
              }
            }

            // A zero or negative price takes the free-ride branch, which hides the price and
            // payment method.
            if (state.booking.price > 0) {
              when (state.booking.paymentMethod) {
                "ACCOUNT" -> {
                  binding.txtPrice.show()
                  binding.txtPaymentMethod.show()
                  binding.txtPaymentMethod.text = state.booking.paymentDetails
                  binding.txtPaymentMethod.setCompoundDrawablesRelativeWithIntrinsicBounds(
                      R.drawable.ic_work_outline_mono900_24dp, 0, 0, 0
                  )
                }
                "CARD" -> {
                  binding.txtPaymentMethod.show()
                  binding.txtPrice.show()
                  binding.txtPaymentMethod.text = getCardLabel(
                      requireContext(), state.booking.paymentCardType, state.booking.paymentDetails
                  )
                  binding.txtPaymentMethod.setCompoundDrawablesRelativeWithIntrinsicBounds(
                      getCardIcon(state.booking.paymentCardType), 0, 0, 0
                  )
                }
                "CASH" -> {
                  binding.txtPaymentMethod.show()
                  binding.txtPrice.show()
                  binding.txtPaymentMethod.setText(R.string.payment_method_cash)
                  binding.txtPaymentMethod.setCompoundDrawablesRelativeWithIntrinsicBounds(
                      R.drawable.ic_cash_mono900_32dp, 0, 0, 0
                  )
                }
                "APPLEPAY" -> {
                  binding.txtPaymentMethod.show()
                  binding.txtPrice.show()
                  binding.txtPaymentMethod.setText(R.string.payment_method_apple_pay)
                  binding.txtPaymentMethod.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_apple_pay_27_16, 0, 0, 0)
                }
                "GOOGLEPAY" -> {
                  binding.txtPaymentMethod.show()
                  binding.txtPrice.show()
                  binding.txtPaymentMethod.setText(R.string.payment_method_google_pay)
                  binding.txtPaymentMethod.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_google_pay_mark_36dp, 0, 0, 0)
                }
              }
              // The price is held in minor units and divided by 100 before formatPrice, e.g. 1250
              // becomes 12.5.
              binding.txtPrice.text = state.booking.price.toDouble().div(100).formatPrice()
            } else {
              binding.txtPaymentMethod.hide()
              binding.txtPrice.hide()
              binding.txtFreeRide.show()
            }
          }
        }
      }
    }
  }

  companion object {
    const val UNSET_ID = 0
  }
}
