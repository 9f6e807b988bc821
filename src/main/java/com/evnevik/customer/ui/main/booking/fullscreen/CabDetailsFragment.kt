/*
 * Fills a screen with label and value rows for one vehicle type and its booking, both taken from
 * the navigation arguments, and reads the tenant from the activity-scoped MainViewModel.
 * onViewCreated builds each row as two TextViews, a grey label followed by a dark value. It
 * appends them in turn to the binding's detailRows container, so the rows appear in the order the
 * row calls are made. If the view model holds no tenant yet, the method returns before binding,
 * which leaves the layout unfilled with no title and no back action.
 */
package com.evnevik.customer.ui.main.booking.fullscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.t1_2
import androidx.navigation.fragment.findNavController
import app.stops.CabDetailsFragmentArgs
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.FragmentCabDetailsBinding
import com.evnevik.customer.ui.main.MainViewModel

/**
 * The details of a vehicle type for the route on the cab screen (Remote Config cab_details_enabled): its price,
 * seats, the waiting-time and cancellation fees where they apply, and the stops of the trip; back returns to the
 * cab screen.
 */
class CabDetailsFragment : Fragment() {

    /**
     * Scoped to the host activity, so this is the same view model instance that the activity's
     * other fragments get.
     */
    private val mainViewModel: MainViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_cab_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = CabDetailsFragmentArgs.fromBundle(requireArguments())
        val tenant = mainViewModel.uiStateFlow.value.tenant ?: return
        val binding = FragmentCabDetailsBinding.bind(view)
        val toolbar = binding.toolbar
        toolbar.title = args.vehicleType.name
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_mono_900_24dp)
        toolbar.setNavigationOnClickListener { findNavController().popBackStack() }
        val rows = binding.detailRows
        // Each call adds two views rather than one, so detailRows ends up holding labels and
        // values alternately.
        fun row(label: Int, value: String) {
            rows.addView(TextView(requireContext()).apply {
                text = getString(label)
                setTextColor(ContextCompat.getColor(requireContext(), R.color.mono_600))
            })
            rows.addView(TextView(requireContext()).apply {
                text = value
                setTextColor(ContextCompat.getColor(requireContext(), R.color.mono_900))
            })
        }
        val price = args.price
        // A price range wins over the single price: when hasPriceRange() is true, the range is
        // formatted and price.price is not read, and the !! relies on priceRange being non-null
        // whenever that check passes.
        row(R.string.overlay_cab_details_price,
            if (price.hasPriceRange()) t1_2.c0(price.priceRange!!, tenant) else t1_2.a0(price.price, tenant))
        row(R.string.overlay_cab_seats, args.vehicleType.capacityMax.toString())
        // The fees show only where the tariff charges them
        if (price.waitingTimeFee != 0) {
            // The waiting fee is wrapped in the overlay_cab_wait_time_ph string, while the
            // cancellation fee below is shown as the bare amount.
            row(R.string.overlay_cab_wait_time, getString(R.string.overlay_cab_wait_time_ph, t1_2.a0(price.waitingTimeFee, tenant)))
        }
        if (price.cancellationFee != 0) {
            row(R.string.overlay_cab_canc_fee, t1_2.a0(price.cancellationFee, tenant))
        }
        row(R.string.overlay_cab_description, args.vehicleType.description)
        // Stops are listed one per line in booking order, so three waypoints give three lines of
        // friendly names and an empty list gives an empty value.
        row(R.string.overlay_cab_trip_details, args.booking.waypoints.joinToString("\n") { it.friendlyName })
    }
}
