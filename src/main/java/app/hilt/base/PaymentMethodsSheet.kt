/*
 * Lets the user change the payment method of an existing booking from a sheet. onCreateView binds
 * the views and puts a cash row first. It then appends card rows from the view model's observed
 * cards, plus a Google Pay row when remote config allows it and the device is ready. A chosen
 * action arrives at selectPaymentMethod, which changes the booking and sends it through
 * updateBooking. Google Pay instead goes through the payments client and returns in
 * onActivityResult under request code 1700. While the sheet is started, a local booking-update
 * broadcast dismisses it.
 */
package app.hilt.base

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.t1_2
import androidx.viewbinding.ViewBindings
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.googlepay.GooglePayUtils
import app.payment.methods.CashItem
import app.payment.methods.CreditCardItem
import app.payment.methods.GooglePayItem
import app.payment.methods.PaymentMethodAdapter
import app.payment.methods.PaymentMethodItem
import ui.banner.BannerError
import ui.banner.BannerPopup

import com.airbnb.lottie.LottieAnimationView
import com.evnevik.customer.core.tenant.TenantFlavor
import com.evnevik.customer.data.model.dto.CreateBookingDto
import com.evnevik.customer.data.model.table.CreditCard
import com.evnevik.customer.feature.payments.viewmodel.PaymentViewModel
import com.ecabsmobileapplication.R
import com.google.android.gms.common.api.Status
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ecabsmobileapplication.databinding.BottomSheetPaymentMethodsBinding
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.tenant.Tenant
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest

import tenant2.TenantRegions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class PaymentMethodsSheet : HiltFragment(0) {

    companion object {
        const val DEFAULT_ARG = 0
    }

    /**
     * Set once all required views are found and cleared in onDestroyView; the !! uses elsewhere
     * assume the view still exists.
     */
    var binding: BottomSheetPaymentMethodsBinding? = null
    /**
     * Assigned only in selectPaymentMethod. The Google Pay result writes its token here, so that
     * path needs a prior GOOGLEPAY call on this instance or it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bookingDto: CreateBookingDto

    /**
     * Scoped to the host activity, so other fragments of that activity share this PaymentViewModel
     * instance.
     */
    private val viewModel: PaymentViewModel by activityViewModels()
    val adapter by lazy { PaymentMethodAdapter(PaymentMethodSelectionHandler(this, 0)) }
    val paymentItems = ArrayList<CreditCard>()
    /**
     * Resolved on first use and then changed in place by the set...Payment calls before each
     * update.
     */
    val booking by lazy { ArgsLazyProvider(this, 1)() as Booking }
    private val tenant by lazy { ArgsLazyProvider(this, 3)() as Tenant }
    /**
     * Rebuilds the card rows on every emission of the observed card list.
     */
    private val paymentObserver = Observer<List<CreditCard>> {
        showPaymentMethods(it)
    }

    private fun showPaymentMethods(creditCards: List<CreditCard>) {
        val cardItems = mutableListOf<PaymentMethodItem>()
        cardItems.clear()
        // A card is marked selected only when its id equals booking.paymentToken; with token "c2"
        // and cards c1, c2, only the c2 row is checked.
        creditCards.mapTo(cardItems) { card ->
            CreditCardItem(
                creditCard = card,
                isSelected = card.id == booking.paymentToken
            )
        }

        // Only the card rows are dropped before the new cards are added. The cash row and any
        // Google Pay row already appended are kept.
        if ((binding?.recyclerView?.adapter?.itemCount ?: 0) > 1) {
            // With only the cash row present (itemCount 1) this step is skipped, since no card
            // rows can exist yet.
            adapter.items.removeAll { it is CreditCardItem }
        }

        adapter.addItems(ArrayList(cardItems))
    }

    /**
     * A null action becomes an empty string, which falls to the else branch of selectPaymentMethod
     * and dismisses the sheet.
     */
    private val actionReceiver: (String?, CreditCard?) -> Unit = { action, creditCardId ->
        selectPaymentMethod(action ?: "", creditCardId)
    }

    /**
     * Any intent matching the filter closes the sheet; it is only registered between onStart and
     * onStop.
     */
    private val bookingUpdateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            dismiss()
        }
    }

    fun selectPaymentMethod(action: String, creditCardId: CreditCard?) {
        // The dto is rebuilt on every selection, before the booking is changed; both updateBooking
        // and the Google Pay result send this dto.
        bookingDto = CreateBookingDto(booking, "")
        when (action) {
            "CASH" -> {
                booking.setCashPayment()
                updateBooking()
            }

            "GOOGLEPAY" -> {
                // Uses the top of the price range when pricing details give one, otherwise the
                // booking's flat price.
                val price = booking.pricingDetails?.priceRange?.maximumPrice?.toLong()
                    ?: booking.price.toLong()
                val paymentDataRequestJson =
                    GooglePayUtils.createPaymentDataRequest(
                        price,
                        viewModel.urlProvider.merchantId, tenant, when (TenantRegions.flavor) {
                            TenantFlavor.GREECE_TAXIGR -> "GR"
                            TenantFlavor.ROMANIA_BLUE -> "RO"
                            else -> "MT"
                        }
                    )
                // With no request JSON nothing is launched, and the sheet stays open with no
                // message.
                if (paymentDataRequestJson != null) {
                    val paymentsClient = GooglePayUtils.createPaymentsClient(
                        requireActivity(),
                        viewModel.getMaxPaymentMethods()
                    )
                    val request = PaymentDataRequest.fromJson(
                        paymentDataRequestJson.toString()
                    )
                    // The same request code 1700 is matched in onActivityResult, where the outcome
                    // of this Google Pay request arrives.
                    AutoResolveHelper.resolveTask(
                        paymentsClient.loadPaymentData(request), requireActivity(), 1700
                    )
                }
            }

            "CARD" -> {
                // With no card given, the sheet is dismissed and an error banner is shown on its
                // root instead of updating.
                creditCardId?.let {
                    booking.setCreditCardPayment(it)
                    updateBooking()
                } ?: run {
                    dismiss()
                    BannerPopup(
                        context = requireContext(),
                        bannerType = BannerError(
                            getString(R.string.error_change_payment_method)
                        )
                    ).show(binding!!.root)
                }
            }

            else -> dismiss()
        }
    }

    private fun updateBooking() {
        // The sheet closes on the first emission of the update, whatever its outcome; a change that
        // went through is handed back to the screen that opened the sheet.
        viewModel.updateBookingPayment(bookingDto).observe(viewLifecycleOwner) {
            // Each emission builds a fresh handler with flag 0; the observer is tied to the view
            // lifecycle, so it stops when the view is destroyed.
            PaymentMethodSelectionHandler(this, 0).onPaymentEvent(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bottom_sheet_payment_methods, container, false)
        // Id of the child view that could not be found, reported in the exception below
        var missingId = R.id.progressAnimationView
        // Views are checked in the order progress animation, list, then title. missingId is
        // advanced before each lookup, so the exception names the first one absent.
        val progressAnimationView = ViewBindings.findChildViewById(view, R.id.progressAnimationView) as LottieAnimationView?
        if (progressAnimationView != null) {
            missingId = R.id.recyclerView
            val recyclerView = ViewBindings.findChildViewById(view, R.id.recyclerView) as RecyclerView?
            if (recyclerView != null) {
                missingId = R.id.txtTitle
                val txtTitle = ViewBindings.findChildViewById(view, R.id.txtTitle) as TextView?
                if (txtTitle != null) {
                    binding = BottomSheetPaymentMethodsBinding.bind(view as ConstraintLayout)
                    recyclerView.setHasFixedSize(false)
                    binding!!.recyclerView.layoutManager = LinearLayoutManager(requireContext())
                    binding!!.recyclerView.adapter = adapter
                    // The cash row goes in first, so it stays at index 0 ahead of the card rows
                    // that arrive from the observer.
                    adapter.addItem(CashItem(isSelected = booking.isCashPayment()))
                    viewModel.observeCreditCards().observe(
                        viewLifecycleOwner,
                        paymentObserver
                    )

                    // The Google Pay row is appended only when the remote flag is true and the
                    // readiness callback runs, so its place among the rows depends on when that
                    // callback fires.
                    if (FirebaseRemoteConfig.getInstance().getBoolean("payments_google_pay_enabled")) {
                        GooglePayUtils.checkReadyToPay(
                            requireActivity(), viewModel.getMaxPaymentMethods()
                        ) {
                            adapter.addItem(GooglePayItem(isSelected = false))
                        }
                    }

                    t1_2.D0(requireContext(), "edit_payment", null)

                    t1_2.d1(requireContext(), "PaymentsEditPaymentScreen")

                    return binding!!.root
                }
            }
        }
        // Reached only when one of the three required child views is missing from the inflated
        // layout.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            1700 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // data!! assumes an intent comes back with RESULT_OK. The token is
                        // extracted twice and set on both the booking and the dto before sending.
                        PaymentData.getFromIntent(data!!)?.let { paymentData ->
                            booking.setGooglePayPayment(GooglePayUtils.extractPaymentToken(paymentData))
                            bookingDto.googlePayToken =
                                GooglePayUtils.extractPaymentToken(paymentData)
                            updateBooking()
                        }
                    }

                    Activity.RESULT_CANCELED -> dismiss()
                    // For result code 1, a banner is shown and the sheet dismissed only when the
                    // status extra is present; otherwise nothing happens.
                    1 -> {
                        if (data?.getParcelableExtra<Status>("com.google.android.gms.common.api.AutoResolveHelper.status") != null) {
                            BannerPopup(
                                requireContext(),
                                BannerError(getString(R.string.google_pay_request_error))
                            ).show(binding!!.root)
                            dismiss()
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // The binding is cleared so the view is not held after it is destroyed; later binding!!
        // calls would throw.
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Must stay paired with the unregister in onStop; broadcasts sent while the sheet is
        // stopped are not received.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            bookingUpdateReceiver, IntentFilter("action_booking_update")
        )
    }

    override fun onStop() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(bookingUpdateReceiver)
        super.onStop()
    }
}
