/*
 * Handles results returned to the ride-details fragment, with the kind choosing how the result is
 * read. Kind 0 routes an edit option to the date, payment or pickup editor, or to the edit-booking
 * dialog. Kind 2 either relaunches the edit launcher or opens a cancellation warning, kind 1
 * starts checkout or reloads the details, and any other kind dismisses a clicked item before
 * relaunching the launcher. The booking and tenant are read from the fragment each time, not
 * carried in the result.
 */
package app.rides.editflow

import android.view.WindowManager
import androidx.lifecycle.t1_2
import app.payment.EditPaymentSheets
import app.receivers.ClickItem
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.cancellation.CancellationData
import com.evnevik.customer.data.model.payment.PaymentData
import com.evnevik.customer.data.model.result.cancellationStatus.CancellationStatus
import com.evnevik.customer.feature.rides.ui.fragment.RidesDetailsFragment
import com.ecabsmobileapplication.R
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import ui.banner.BannerError
import ui.banner.BannerPopup
import java.util.concurrent.TimeUnit

class RidesDetailsResultHandler2(
    private val fragment: RidesDetailsFragment,
    private val kind: Int,
) : (Any?) -> Unit {

    /**
     * The Pair cast checks only that result is a Pair, so a wrong element type fails with a
     * ClassCastException when first or second is read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: Any?) {
        when (kind) {
            KIND_EDIT_BOOKING_OPTION -> {
                // The window is made touchable again before any branch runs, including the
                // null-option error branch, so touches come back whatever the outcome.
                val option = result as Pair<String, Booking>?
                fragment.requireActivity().window.clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
                if (option != null) {
                    val key = option.first
                    // t is the booking carried with the option. Status checks below mix it with
                    // fragment.booking, which is the booking that gets passed on.
                    val t = option.second
                    when (key) {
                        "booking_edit_date_action" -> {
                            // A null tenant ends the branch with no feedback, because the
                            // navigation below needs a non-null tenant.
                            if (fragment.tenant == null) return
                            // The date may also be edited while the current ride is dispatched or accepted
                            if (t.status == "RESERVED" || fragment.booking.status == "DISPATCHED" || fragment.booking.status == "ACCEPTED") {
                                // For example, if t is CONFIRMED and fragment.booking is ACCEPTED,
                                // the date editor opens. If t is CONFIRMED and fragment.booking is
                                // COMPLETED, the dialog shows.
                                fragment.findNavController().navigate(
                                    ActionRidesDetailsToEditDateTime(
                                        booking = fragment.booking,
                                        tenant = fragment.tenant!!
                                    )
                                )
                            } else {
                                fragment.showEditBookingDialog()
                            }
                        }

                        "booking_edit_payment_action" -> {
                            if (fragment.tenant == null) return
                            // A booking whose paymentStatus is "PAID" gets neither the sheet nor
                            // any message.
                            if (t.paymentStatus != "PAID") {
                                // The !! relies on the tenant null check at the start of this
                                // branch.
                                val paymentDialog = EditPaymentSheets.newInstance(
                                    fragment.booking,
                                    fragment.tenant!!
                                )
                                paymentDialog.show(
                                    fragment.requireActivity().supportFragmentManager,
                                    "edit_payment_bottom_sheet"
                                )
                            }
                        }

                        "booking_edit_pickup_action" -> {
                            if (fragment.tenant == null) return
                            // Pickup edits accept only a RESERVED option booking. The dispatched
                            // and accepted cases allowed for dates are not allowed here.
                            if (t.status == "RESERVED") {
                                fragment.findNavController().navigate(
                                    ActionRidesDetailsToEditPickup(
                                        booking = fragment.booking,
                                        tenant = fragment.tenant!!
                                    )
                                )
                            } else {
                                fragment.showEditBookingDialog()
                            }
                        }

                        else -> {
                            // Unknown keys check status before tenant. A non-RESERVED booking
                            // shows the dialog even without a tenant, while a RESERVED one with a
                            // null tenant does nothing.
                            if (t.status != "RESERVED") {
                                fragment.showEditBookingDialog()
                            } else if (fragment.tenant != null) {
                                fragment.findNavController().navigate(
                                    ActionRidesDetailsToEditPickup(
                                        booking = fragment.booking,
                                        tenant = fragment.tenant!!
                                    )
                                )
                            }
                        }
                    }
                } else {
                    // A null option shows a generic error banner. binding!! requires the
                    // fragment's view binding to still exist.
                    BannerPopup(
                        fragment.requireContext(),
                        BannerError(fragment.getString(R.string.error_generic))
                    ).show(fragment.binding!!.root)
                }
            }

            KIND_CANCELLATION_STATUS -> {
                val cancellationStatus = result as CancellationStatus?
                if (cancellationStatus == null || cancellationStatus.totalCancellationFeeCharge == 0) {
                    fragment.editResultLauncher.launch(fragment.booking)
                } else {
                    // tenant!! is not checked in this branch. For minutes, an engagedTime of 150
                    // seconds truncates to 2, and a null engagedTime gives 0.
                    val cancellationData = CancellationData(
                        booking = fragment.booking,
                        cancellationFee = t1_2.a0(
                            cancellationStatus.totalCancellationFeeCharge,
                            fragment.tenant!!
                        ),
                        driverName = fragment.booking.assignedVehicle?.driverName.orEmpty(),
                        minutes = TimeUnit.SECONDS.toMinutes(
                            cancellationStatus.engagedTime ?: 0
                        ).toInt()
                    )
                    val args = ActionOnlyNavDirections(R.id.action_ridesDetailsFragment_to_cancellationWarningDialog2)
                    args.arguments.putParcelable("cancellation_data", cancellationData)
                    fragment.findNavController().navigate(args)
                }
            }

            KIND_PAYMENT_DATA -> {
                val paymentData = result as PaymentData?
                val checkoutAction = paymentData?.checkoutAction
                // Only "SESSION_CREATED" with a checkout action starts payment. "FAILED", or no
                // action at all, reloads the details. Any other state that has an action does
                // nothing.
                if (checkoutAction != null) {
                    val state = paymentData?.state
                    if (state == "SESSION_CREATED") {
                        fragment.handlePaymentAction(checkoutAction)
                    } else if (state == "FAILED") {
                        fragment.rideDetailsViewModel.loadDetails()
                    }
                } else {
                    fragment.rideDetailsViewModel.loadDetails()
                }
            }

            else -> {
                // Non-nullable cast: a null result or one of another type throws here.
                val clickItem = result as ClickItem
                // The clicked item is dismissed before the edit launcher runs again with the
                // fragment's booking.
                clickItem.dismiss()
                t1_2.D0(
                    fragment.requireContext(),
                    "cancel_ride_from_ride_details",
                    null
                )
                fragment.editResultLauncher.launch(fragment.booking)
            }
        }
    }
}

/**
 * Kind values set by the caller. Any value other than these three reaches the click-item branch.
 */
private const val KIND_EDIT_BOOKING_OPTION = 0

private const val KIND_PAYMENT_DATA = 1

private const val KIND_CANCELLATION_STATUS = 2
