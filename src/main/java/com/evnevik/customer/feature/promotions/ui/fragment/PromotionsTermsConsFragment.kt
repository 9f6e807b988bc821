/*
 * Reads the promotion from the navigation arguments, waits for the tenant's vehicle types from the
 * view model, then builds a list of label and value rows plus the detail text. showTerms turns
 * each promotion field into a TermsConsCriteriaModel, formatting money for the tenant and dates in
 * the tenant's zone. It wraps each model in a TermsCriteriaItemBinder for the banner adapter. The
 * content group is revealed and the progress bar hidden only after every row is built, so the
 * screen stays in its loading state until then.
 */
package com.evnevik.customer.feature.promotions.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.t1_2
import app.database.hide
import app.database.show
import app.hilt.base.PermissionOrTermsClickListener
import app.fragment.args.PromotionsTermsConsFragmentArgs
import app.promotions.getDiscountValueText
import app.promotions.getPromotionDescription
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.FragmentPromotionsTermsConsBinding
import com.evnevik.customer.data.model.booking.tenant.VehicleType
import com.evnevik.customer.data.model.promotions.DiscountType
import com.evnevik.customer.data.model.promotions.Promotion
import com.evnevik.customer.data.model.promotions.TermsConsCriteriaModel
import com.evnevik.customer.data.model.promotions.criterion.PromotionCriterionBookingType
import com.evnevik.customer.data.model.tenant.Tenant
import com.evnevik.customer.feature.promotions.ui.viewModel.PromotionsTermsConsViewModel
import com.google.android.material.transition.MaterialSharedAxis
import dagger.hilt.android.AndroidEntryPoint
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import promotions.PromotionConstants
import promotions.TermsCriteriaItemBinder
import tenant2.zoneId
import ui.banner.BannerError
import ui.banner.BannerListAdapter
import ui.banner.BannerPopup

/**
 * The terms of a promotion: its description, one row per condition (discount, expiry, cap, rides,
 * minimum fare, vehicles, booking type, days, times, payment methods) and the fine print. The
 * vehicle row needs the tenant's vehicle types, so the terms show once those have loaded.
 */
@AndroidEntryPoint
class PromotionsTermsConsFragment : Fragment() {

    /**
     * Null between onDestroyView and the next onCreateView. Every use goes through safe calls, so
     * a late result does not reach a destroyed view.
     */
    var binding: FragmentPromotionsTermsConsBinding? = null
    /**
     * One adapter per fragment instance. It is attached to the list each time showTerms runs, so a
     * recreated view reuses it.
     */
    val adapter = BannerListAdapter()

    /**
     * Created with the activity's default factory but owned by this fragment.
     */
    val viewModel: PromotionsTermsConsViewModel by viewModels(factoryProducer = { requireActivity().defaultViewModelProviderFactory })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        t1_2.C("Fragment: Promotions Terms and Conditions")
        val binding = FragmentPromotionsTermsConsBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = PromotionsTermsConsFragmentArgs.fromBundle(requireArguments())
        // Nullable. When it is null and the types load, neither branch below runs and the screen
        // stays as it is.
        val promotion = args.promotion
        // Opened from a banner the whole screen closes, from the list only this page.
        binding?.btnClose?.setOnClickListener(PermissionOrTermsClickListener(1, this, args.isFromBanner))
        // Read once here. With a null tenant, the cap row's value is empty and the minimum fare
        // row is left out.
        val tenant = viewModel.tenant
        // Nothing is shown without a promotion; a failed vehicle type load stops the progress
        // indicator, leaves the terms hidden and shows an error.
        viewModel.getVehicleTypes().observe(viewLifecycleOwner) { vehicleTypes ->
            if (promotion != null && vehicleTypes != null) {
                // Runs each time the vehicle types emit, rebuilding every row and submitting a new
                // list.
                showTerms(promotion, tenant, vehicleTypes)
            } else if (vehicleTypes == null) {
                binding?.progressBar?.hide()
                BannerPopup(requireContext(), BannerError(getString(R.string.error_generic))).show(requireView())
            }
        }
    }

    private fun showTerms(promotion: Promotion, tenant: Tenant?, types: List<VehicleType>) {
        val context = requireContext()
        binding?.titleText?.text = getPromotionDescription(context, promotion, tenant)
        binding?.criteriaList?.adapter = adapter

        val discountValue = getDiscountValueText(promotion, tenant)
        // The two strings are filled differently: the percentage one through String.format, the
        // fixed one through getString's format arguments. Both receive the same discountValue.
        val discountText = if (promotion.discount.type == DiscountType.PERCENTAGE) {
            context.getString(R.string.promos_terms_cons_percentage_place).format(discountValue)
        } else {
            context.getString(R.string.promos_terms_cons_fixed_place, discountValue)
        }
        // Both discount types use the percentage title string as the row label.
        val discountModel = TermsConsCriteriaModel(context.getString(R.string.promos_terms_cons_percentage), discountText)

        // The expiry is shown as the tenant-local date, day/month/year.
        val expiration = ZonedDateTime.parse(promotion.expirationDate).withZoneSameInstant(tenant.zoneId)
        // The instant is moved to the tenant's zone before formatting, so an expiry late in the
        // UTC day can show as the next calendar day.
        val expiresModel = TermsConsCriteriaModel(
            context.getString(R.string.promos_terms_cons_expires),
            context.getString(R.string.promos_terms_cons_expires_place, expiration.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")))
        )

        // The cap row appears only for percentage discounts with a positive cap.
        val maxDiscount = promotion.discount.percentValue?.limit
        // For example, a percentage discount with a limit of 0 or no limit gets no cap row. A
        // limit of 5 with no tenant still gets the row, with an empty value.
        val maxDiscountModel = if (promotion.discount.type == DiscountType.PERCENTAGE && maxDiscount != null && maxDiscount > 0) {
            TermsConsCriteriaModel(
                context.getString(R.string.promos_terms_cons_max_discount),
                if (tenant != null) t1_2.a0(maxDiscount, tenant) else ""
            )
        } else {
            null
        }

        val promoMaxUses = promotion.promoMaxUses
        // Any non-null use count, zero included, gets a rides row. The limited-use notice below
        // additionally needs the count to be positive.
        val ridesModel = promoMaxUses?.let {
            TermsConsCriteriaModel(
                context.getString(R.string.promos_terms_cons_rides),
                context.getString(R.string.promos_terms_cons_rides_place, it.toString())
            )
        }

        val minFare = promotion.minFareApplicable
        // Unlike the cap row, this row is dropped entirely when the tenant is missing.
        val minFareModel = if (minFare != null && tenant != null) {
            TermsConsCriteriaModel(
                context.getString(R.string.promos_terms_cons_min_fare),
                context.getString(R.string.promos_terms_cons_min_fare_place, t1_2.a0(minFare, tenant))
            )
        } else {
            null
        }

        // "All" when the promotion has no vehicle restriction or allows every known type;
        // otherwise the names of the allowed known types, in the tenant's order.
        val applicableVehicleTypes = promotion.applicableVehicleTypes
        // For example, with tenant types A, B and C, allowed codes [A, C] give the names of A and
        // C, while [A, B, C, D] covers every known type and reads "All". Allowed codes the tenant
        // does not list are never named, so a list of only unknown codes fills in an empty name
        // list.
        val vehiclesText = if (applicableVehicleTypes != null && !applicableVehicleTypes.containsAll(types.map { it.code })) {
            val names = types.filter { applicableVehicleTypes.contains(it.code) }.map { it.name }
            context.getString(R.string.promos_terms_cons_vehicles_place, names.joinToString(", "))
        } else {
            context.getString(R.string.all)
        }
        val vehiclesModel = TermsConsCriteriaModel(context.getString(R.string.promos_terms_cons_vehicles), vehiclesText)

        // The when covers null and both booking types with no else branch, so any new enum value
        // must be handled here for the code to compile.
        val bookingText = when (promotion.applicableBookingType) {
            null -> context.getString(R.string.all)
            PromotionCriterionBookingType.BookingType.ASAP -> context.getString(R.string.promos_terms_cons_booking_asap)
            PromotionCriterionBookingType.BookingType.PRE_BOOKING -> context.getString(R.string.promos_terms_cons_booking_pb)
        }
        val bookingModel = TermsConsCriteriaModel(context.getString(R.string.promos_terms_cons_booking), bookingText)

        // Day names are shown in title case, so "MONDAY" becomes "Monday".
        val daysText = promotion.applicableDays
            ?.joinToString(", ") { day -> day.lowercase(Locale.ROOT).replaceFirstChar { it.titlecase() } }
            ?.let { context.getString(R.string.promos_terms_cons_days_place, it) }
            ?: context.getString(R.string.all)
        // An empty day list is not null, so it produces the days string with nothing filled in
        // rather than "All".
        val daysModel = TermsConsCriteriaModel(context.getString(R.string.promos_terms_cons_days), daysText)

        // Times are cut to HH:mm, so "08:30:00" to "17:00:00" reads "08:30 - 17:00".
        val timesText = promotion.applicableTime
            ?.let { context.getString(R.string.promos_terms_cons_times_place, "${it.from.take(5)} - ${it.to.take(5)}") }
            ?: context.getString(R.string.all)
        // take(5) keeps the first five characters whatever the format, so a value without seconds,
        // such as "08:30", is unchanged.
        val timesModel = TermsConsCriteriaModel(context.getString(R.string.promos_terms_cons_times), timesText)

        val applicablePaymentMethod = promotion.applicablePaymentMethod
        // When the promotion lists every method in PAYMENT_METHODS, with or without extras, the
        // row reads "All". Otherwise each listed method that has a label in PAYMENT_METHOD_LABELS
        // is named, and methods without a label are dropped.
        val paymentText = if (applicablePaymentMethod != null && !applicablePaymentMethod.containsAll(PromotionConstants.PAYMENT_METHODS)) {
            applicablePaymentMethod.mapNotNull { method -> PromotionConstants.PAYMENT_METHOD_LABELS[method]?.let { context.getString(it) } }
                .joinToString(", ")
        } else {
            context.getString(R.string.all)
        }
        val paymentModel = TermsConsCriteriaModel(context.getString(R.string.promos_terms_cons_payment), paymentText)

        // Rows come in this fixed order; absent optional rows are left out.
        val criteria = listOfNotNull(
            discountModel, expiresModel, maxDiscountModel, ridesModel, minFareModel,
            vehiclesModel, bookingModel, daysModel, timesModel, paymentModel
        )

        // The limited-use notice comes first only when the promotion has a positive use limit.
        val detail = context.getString(R.string.promos_terms_cons_detail)
        // For example, promoMaxUses 3 puts the limited notice and a blank line before the detail,
        // while null or 0 shows the detail alone.
        binding?.detailsText?.text = if (promoMaxUses != null && promoMaxUses > 0) {
            context.getString(R.string.promos_terms_cons_limited) + "\n\n" + detail
        } else {
            detail
        }
        binding?.contentGroup?.show()
        binding?.progressBar?.hide()
        // Each model is wrapped in an item binder, and every call submits a fresh list to the
        // adapter.
        adapter.submitList(criteria.map { TermsCriteriaItemBinder(it) })
    }
}
