/*
 * onCreate inflates the layout, sets up the toolbar and sets the rides graph on every creation. On
 * a first creation that carries a booking id, it also navigates to that booking's details with the
 * intent's tenant id and banner flag. The companion holds the extra keys and builds the intents;
 * newIntent only forwards to createIntent.
 */
package com.evnevik.customer.feature.rides.ui

import about.navigation.HiltActivityBase
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.ActivityRidesBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts the rides graph: the list of upcoming, completed and cancelled rides, or, when started for
 * one booking, that booking's details.
 */
@AndroidEntryPoint
class RidesActivity : HiltActivityBase(9) {

    /**
     * Assigned in onCreate before any other use.
     */
    lateinit var binding: ActivityRidesBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRidesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.header.toolbar)
        // The toolbar's navigation icon goes through the back dispatcher, so it is handled the
        // same way as a system back press.
        binding.header.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        val navHost = supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val navController = navHost.navController
        // The graph is set on every creation, unlike the details navigation below, which runs only
        // on a first creation.
        navController.setGraph(R.navigation.nav_graph_rides)
        // Started for one booking (a banner or a new pre-booking): its details open on top of the
        // list, and back from them closes the screen.
        val bookingId = intent.getStringExtra(EXTRA_BOOKING_ID)
        // The savedInstanceState check keeps a recreation from pushing the details a second time.
        // A null booking id, which createIntent can store, leaves the list showing.
        if (savedInstanceState == null && bookingId != null) {
            // A missing tenant id is passed as an empty string, and a missing banner flag as
            // false.
            navController.navigate(
                R.id.ridesDetailsFragment,
                bundleOf(
                    "bookingId" to bookingId,
                    "tenantId" to (intent.getStringExtra(EXTRA_TENANT_ID) ?: ""),
                    "isLaunchedFromBannerClick" to intent.getBooleanExtra(EXTRA_FROM_BANNER, false)
                )
            )
        }
    }

    companion object {
        /**
         * These keys are written by createIntent and read back in onCreate, so both must change
         * together.
         */
        const val EXTRA_BOOKING_ID = "extra_booking_id"
        const val EXTRA_TENANT_ID = "extra_tenant_id"
        const val EXTRA_FROM_BANNER = "extra_launched_from_banner_click"

        /**
         * JvmOverloads also gives Java callers an overload without the banner flag, which then
         * defaults to false.
         */
        @JvmStatic
        @JvmOverloads
        fun createIntent(
            context: Context,
            bookingId: String?,
            tenantId: String?,
            isLaunchedFromBannerClick: Boolean = false
        ): Intent = Intent(context, RidesActivity::class.java)
            .putExtra(EXTRA_BOOKING_ID, bookingId)
            .putExtra(EXTRA_TENANT_ID, tenantId)
            .putExtra(EXTRA_FROM_BANNER, isLaunchedFromBannerClick)

        /**
         * Same as createIntent but with the banner flag required.
         */
        @JvmStatic
        fun newIntent(
            context: Context,
            bookingId: String?,
            tenantId: String?,
            isLaunchedFromBannerClick: Boolean
        ): Intent = createIntent(context, bookingId, tenantId, isLaunchedFromBannerClick)
    }
}
