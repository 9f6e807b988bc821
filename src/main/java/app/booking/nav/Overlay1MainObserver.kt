/*
 * Routes each value a flow emits to one of four branches, picked by the `kind` fixed at
 * construction, and applies it to the views of an Overlay1MainFragment. A Boolean sets the
 * my-location button, an UpcomingBookingInfo drives the upcoming-trip banner and the rides badge,
 * a MainUiState drives the map camera, the loyalty banner and the schedule chip, and a MapEvent
 * turns a reverse-geocode result into the booking's pickup. No state is kept between emissions:
 * every branch reads the fragment's binding, view model and arguments afresh. Several branches
 * dereference `binding` with `!!`, so emissions must only arrive while the fragment's view exists.
 */
package app.booking.nav

import android.content.Context
import android.view.View
import androidx.transition.TransitionManager
import app.database.logEvent
import app.database.setBottomMargin
import app.maps.state.MapEvent
import app.maps.state.ShowReverseGeocodeResult
import ui.main.MainUiState
import tenant2.TenantRegions
import coil.Coil
import coil.request.ImageRequest
import app.database.hasLocationPermission
import app.database.isLocationEnabled
import com.evnevik.customer.data.model.booking.region0.UpcomingBookingInfo
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.data.model.loyalty.LoyaltyInfo
import com.evnevik.customer.feature.main.MainActivity
import com.evnevik.customer.ui.main.booking.overlay.Overlay1MainFragment
import com.google.android.gms.maps.CameraUpdateFactory
import kotlinx.coroutines.flow.FlowCollector
import app.database.dpToPx
import app.database.hide
import app.database.invisible
import app.database.show
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import androidx.navigation.fragment.NavHostFragment

/**
 * The value is cast with plain `as` in every branch, so a collector built with a `kind` whose
 * value type differs from what the flow emits throws ClassCastException. Any `kind` other than 0,
 * 1 or 2 falls through to the MapEvent branch.
 */
class Overlay1MainObserver(
    val fragment: Overlay1MainFragment,
    val kind: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val self = fragment
        val enabled: Boolean
        val info: UpcomingBookingInfo
        val state: MainUiState
        when (kind) {
            0 -> {
                enabled = (value as Boolean)
                val btn = self.binding!!.btnMyLocation
                // The fade-in runs only the first time the button is revealed: after that it is
                // already VISIBLE and later emissions skip this block. The button starts its fade
                // 300 ms after show().
                if (btn.visibility != View.VISIBLE) {
                    btn.show()
                    btn.animate().alpha(1.0f).setStartDelay(300).start()
                }
                // The "on" icon needs both the emitted flag and location permission. In that case
                // the method returns before any click listener is set, so whatever listener the
                // button already had stays in place.
                if (enabled) {
                    val ctx = self.requireContext()
                    if (ctx.hasLocationPermission()) {
                        btn.setImageResource(com.ecabsmobileapplication.R.drawable.ic_my_location_mono900_24dp)
                        return
                    }
                }
                // Reached when the flag is false or permission is missing; the "off" icon is
                // paired with handler code 3.
                btn.setImageResource(com.ecabsmobileapplication.R.drawable.ic_my_location_off_mono900_24dp)
                btn.setOnClickListener(
                    OverlayClickHandler(
                        self,
                        3
                    )
                )
                return
            }
            1 -> {
                info = (value as UpcomingBookingInfo)

                val bt = info.bookingTime
                val bcount = info.bookingsCount
                val hte = info.isToday
                val tid = info.bookingId
                val tenant = info.tenantId
                val hnp = info.hasNextPage
                val i15m = info.isIn15MinutesOrLess

                // Show or hide the upcoming trip banner
                val prefs = self.requireContext()
                    .getSharedPreferences("evnevik_prefs", Context.MODE_PRIVATE)
                // The banner stays hidden unless this stored preference is true; a missing key
                // reads as false.
                val bannerEnabled = prefs.getBoolean("pref_show_upcoming_trip_banner", false)

                // Both bookingTime and isToday must be non-null and the preference enabled; if any
                // one fails, the else branch hides the banner instead.
                if (bt != null && hte != null && bannerEnabled) {
                    val bn = self.binding!!

                    // With a null transition the default one animates the visibility and layout
                    // changes made next under the root view.
                    TransitionManager.beginDelayedTransition(
                        bn.getRoot(),
                        null
                    )
                    val c = bn.upcomingTripBannerContainer
                    c.show()

                    // The two layouts mirror each other. When the ride starts within 15 minutes,
                    // the whole container is clickable (listener code 0), the inner
                    // bannerContainer is not, and the chevron replaces the close icon. Otherwise
                    // the inner bannerContainer takes the click (code 1) and the close icon is
                    // shown.
                    if (i15m) {
                        // --- In 15 minutes or less ---
                        val uidI15 = self.binding
                        if (uidI15 != null) {
                            uidI15.bannerTitleText.setText(
                                self.getString(com.ecabsmobileapplication.R.string.scheduled_banner_ride_starts)
                            )
                            bn.bannerSubTitleText.setText(
                                self.getString(com.ecabsmobileapplication.R.string.scheduled_banner_ride_starts_text)
                            )
                            val br0 = uidI15.bannerContainer
                            br0.setBackgroundResource(com.ecabsmobileapplication.R.color.transparent)
                            uidI15.bannerRightIconClose.hide()
                            uidI15.bannerRightIconChevron.show()
                            br0.setClickable(false)
                            val container = uidI15.upcomingTripBannerContainer
                            container.setClickable(true)
                            container.setOnClickListener(
                                BannerClickListener(
                                    self,
                                    tid,
                                    tenant,
                                    0
                                )
                            )

                            // Logged on every emission that takes this branch, not once per
                            // booking.
                            self.requireContext().logEvent(
                                "schedule_banner_shown_soon",
                                null
                            )
                        }
                    } else {
                        // --- Default: Today / Tomorrow flow ---
                        val uidI15b = self.binding
                        if (uidI15b != null) {
                            uidI15b.bannerTitleText.setText(
                                self.getString(com.ecabsmobileapplication.R.string.scheduled_banner)
                            )
                            // The subtitle joins the day word and the booking time. With isToday
                            // true and bookingTime "14:30", it is the today string followed by ",
                            // 14:30".
                            val bDay =
                                if (hte) com.ecabsmobileapplication.R.string.today
                                else com.ecabsmobileapplication.R.string.tomorrow
                            bn.bannerSubTitleText.setText(
                                self.getString(bDay) + ", " + bt
                            )
                            val br0b = uidI15b.bannerContainer
                            br0b.setBackgroundResource(com.ecabsmobileapplication.R.drawable.upcoming_trip_banner_background)
                            uidI15b.bannerRightIconClose.show()
                            uidI15b.bannerRightIconChevron.hide()
                            uidI15b.upcomingTripBannerContainer.setClickable(false)
                            br0b.setClickable(true)
                            br0b.setOnClickListener(
                                BannerClickListener(
                                    self,
                                    tid,
                                    tenant,
                                    1
                                )
                            )
                            // The close icon gets its own handler, code 4, separate from the
                            // container's click.
                            uidI15b.bannerRightIconClose.setOnClickListener(
                                OverlayClickHandler(
                                    self,
                                    4
                                )
                            )
                            // Only today's banner is logged; a booking for tomorrow shows the
                            // banner without an event.
                            if (hte) {
                                self.requireContext().logEvent(
                                    "schedule_banner_shown_today",
                                    null
                                )
                            }
                        }
                    }
                } else {
                    val bn = self.binding!!
                    TransitionManager.beginDelayedTransition(
                        bn.getRoot(),
                        null
                    )
                    val c = bn.upcomingTripBannerContainer
                    c.hide()
                }

                // Show or hide the rides badge on the main activity
                val mapAct = self.mapActivity()
                // The badge is only touched when the fragment's map activity is a MainActivity;
                // otherwise it is left as it was.
                val mainActivity = mapAct as? MainActivity
                if (mainActivity != null) {
                    // A null or zero bookingsCount hides both the badge and the drawer counter.
                    if (bcount != null && bcount > 0) {
                        val mb = mainActivity.binding
                        mb.notificationBadge.show()
                        val mab = mainActivity.binding
                        // When more pages exist, the counter shows "+10" instead of the count. For
                        // example, bookingsCount 10 with hasNextPage true shows "+10", while 3
                        // with no next page shows "3".
                        val display = if (hnp) "+10" else bcount.toString()
                        mab.navDrawer.navRidesAction.setText(display)
                        val mab4 = mainActivity.binding
                        mab4.navDrawer.navRidesAction.show()
                    } else {
                        val mb = mainActivity.binding
                        mb.notificationBadge.hide()
                        val mab2 = mainActivity.binding
                        mab2.navDrawer.navRidesAction.hide()
                    }
                }

                return
            }

            2 -> {
                state = (value as MainUiState)
                val customer: com.evnevik.customer.data.model.table.Customer? = state.customer
                val tenant: com.evnevik.customer.data.model.tenant.Tenant? = state.tenant
                run {
                    // With no tenant, the map's pickup marker is detached; the safe call does
                    // nothing while mapView is null.
                    if (tenant == null) self.mapActivity().mapView?.pickupMarkerView = null
                    else {
                        val ctx = self.requireContext()
                        // Without location permission or with location services off, the camera is
                        // fitted to the tenant's geo bounds with 72 dp padding. It only moves when
                        // both geo and bounds are non-null.
                        if (!ctx.hasLocationPermission() || !ctx.isLocationEnabled()) {
                            val g = tenant.geo
                            if (g != null) {
                                val ib = g.bounds
                                if (ib != null) {
                                    val ma = self.mapActivity()
                                    val upd = CameraUpdateFactory.newLatLngBounds(ib, self.dpToPx(72))
                                    ma.moveCamera(
                                        upd
                                    )
                                }
                            }
                        }
                    }
                }
                // The loyalty UI is updated only for tenants with isTenantOptionOne and when the
                // remote-config flag is on. When either is false, this method leaves the banner as
                // it was rather than hiding it.
                if (state.isTenantOptionOne && FirebaseRemoteConfig.getInstance()
                        .getBoolean("loyalty_banner_enabled")
                ) {
                    val ls: LoyaltyInfo? = state.loyaltyState.loyaltyInfo
                    // Loyalty Banner Integration
                    val g2 = self.binding
                    if (g2 != null) {
                        val lb = g2.loyaltyBanner
                        if (lb != null && lb.root != null) {
                            lb.root.show()
                        }
                    }

                    val btn = self.binding
                    if (btn != null && btn.loyaltyActionButton != null) {
                        // The action button's bottom margin becomes 16 dp whenever the loyalty
                        // banner is shown.
                        btn.loyaltyActionButton.setBottomMargin(
                            self.dpToPx(16)
                        )
                    }

                    // Promoted voucher with the highest priority
                    val promotedVoucher = ls?.loyaltyVouchers?.let { vouchers ->
                        vouchers.filter { p -> p.isPromoted }
                            .maxByOrNull { w -> w.priority }
                    }

                    // maxByOrNull keeps the first promoted voucher with the highest priority. The
                    // result is null when the voucher list is null, empty or has no promoted
                    // entry, and then the else branch runs, as it does for an invalid winner.
                    if (promotedVoucher != null && promotedVoucher.isValid) {
                        // VOUCHER state - valid promoted voucher available
                        val bGroup = self.binding
                        if (bGroup != null && bGroup.loyaltyBanner != null) {
                            val b = bGroup.loyaltyBanner
                            if (b.voucherGroup != null) b.voucherGroup.hide()
                        }
                        val dGroup = self.binding
                        if (dGroup != null && dGroup.loyaltyBanner != null) {
                            val b = dGroup.loyaltyBanner
                            if (b.defaultGroup != null) b.defaultGroup.show()
                        }

                        val vTitle = self.binding
                        if (vTitle != null && vTitle.loyaltyBanner != null && vTitle.loyaltyBanner.voucherTitle != null) {
                            vTitle.loyaltyBanner.voucherTitle
                                .setText(promotedVoucher.name)
                        }

                        // validTo must be an ISO date-time such as "2030-01-05T10:00:00"; only its
                        // date part is kept. Text that does not parse throws
                        // DateTimeParseException out of emit.
                        val expLd =
                            java.time.LocalDateTime.parse(
                                promotedVoucher.validTo,
                                java.time.format.DateTimeFormatter.ISO_DATE_TIME
                            )
                                .toLocalDate()

                        // Calculate days remaining using tenant timezone
                        val uiState = self.viewModel().uiStateFlow
                            .value as MainUiState
                        // The timezone comes from the view model's current state, not from the
                        // `state` passed to this emission, so the two can differ if the flow lags
                        // behind.
                        val zoneId = TenantRegions.timezoneOf(uiState.tenant)
                        val nowDate = java.time.LocalDateTime.now(zoneId).toLocalDate()

                        // Whole days from today to the expiry date, never below 1. For example,
                        // expiry five days ahead gives 5, tomorrow gives 1, and today or a past
                        // date (0 or negative) also shows 1.
                        val between =
                            java.time.temporal.ChronoUnit.DAYS.between(nowDate, expLd).toInt()
                                .coerceAtLeast(1)

                        val vDetail = self.binding
                        if (vDetail != null && vDetail.loyaltyBanner != null && vDetail.loyaltyBanner.voucherDetail != null) {
                            // Built as description, space, day count, space, then the voucher_days
                            // string; for example "10% off 5 " followed by that string.
                            val detailText = promotedVoucher.description + " " + (between
                                .toString() + " " + self.getString(
                                com.ecabsmobileapplication.R.string.voucher_days
                            ))
                            vDetail.loyaltyBanner.voucherDetail.setText(detailText)
                        }

                        val vImg = self.binding
                        if (vImg != null && vImg.loyaltyBanner != null && vImg.loyaltyBanner.voucherImage != null) {
                            val url = promotedVoucher.voucherImageUrl
                            val imageLoader =
                                Coil.imageLoader(vImg.loyaltyBanner.voucherImage.context)
                            val req = ImageRequest.Builder(
                                vImg.loyaltyBanner.voucherImage.context
                            )
                                .data(url)
                                .target(vImg.loyaltyBanner.voucherImage)
                                .build()
                            // enqueue starts the image load without suspending this collector;
                            // Coil loads the image into the target view when the request
                            // completes.
                            imageLoader.enqueue(req)
                        }
                    } else {
                        // DEFAULT state - no valid promoted voucher
                        val bGroup = self.binding
                        if (bGroup != null && bGroup.loyaltyBanner != null) {
                            val b = bGroup.loyaltyBanner
                            if (b.voucherGroup != null) b.voucherGroup.show()
                        }
                        val dGroup = self.binding
                        if (dGroup != null && dGroup.loyaltyBanner != null) {
                            val b = dGroup.loyaltyBanner
                            if (b.defaultGroup != null) b.defaultGroup.hide()
                        }

                        val dTitle = self.binding
                        if (dTitle != null && dTitle.loyaltyBanner != null && dTitle.loyaltyBanner.defaultTitle != null) {
                            dTitle.loyaltyBanner.defaultTitle
                                .setText(self.getString(com.ecabsmobileapplication.R.string.voucher_title_default))
                        }

                        val dImg = self.binding
                        if (dImg != null && dImg.loyaltyBanner != null && dImg.loyaltyBanner.defaultImage != null) {
                            // The default banner image URL is read from remote config on each
                            // emission, so a changed value takes effect the next time the state is
                            // emitted.
                            val iurl = FirebaseRemoteConfig.getInstance()
                                .getString("loyalty_banner_img_url")
                            val imageLoader2 =
                                Coil.imageLoader(dImg.loyaltyBanner.defaultImage.context)
                            val req2 = ImageRequest.Builder(
                                dImg.loyaltyBanner.defaultImage.context
                            )
                                .data(iurl)
                                .target(dImg.loyaltyBanner.defaultImage)
                                .build()
                            imageLoader2.enqueue(req2)
                        }
                    }
                }
                // A null tenant or config counts as no prebooking, and the schedule chip is then
                // set with invisible() rather than hide().
                val hasPrebooking = tenant?.config?.hasPrebooking ?: false
                val scheduleChip = self.binding!!.chipSchedule
                if (hasPrebooking) {
                    scheduleChip.show()
                } else {
                    scheduleChip.invisible()
                }
                return
            }
            else -> {
                val event = (value as MapEvent)

                // Every other MapEvent type is ignored.
                if (event is ShowReverseGeocodeResult) {
                    val wp: WayPoint = event.result
                    val ts = self.lastLatLng
                    // The geocode result is applied only when the fragment has a last known
                    // position; otherwise it is dropped.
                    if (ts != null) {
                        val tv = self.viewModel().booking

                        // The WayPoint carried by the event is itself modified and then stored as
                        // the booking's pickup.
                        wp.isUserLocation = true
                        tv.pickupWaypoint = wp

                        val calcAddr = wp.friendlyName
                        val pMv = self.pickupMarkerView

                        // The marker is placed at lastLatLng, not at the geocoded waypoint's own
                        // coordinates, and shows the waypoint's friendlyName as its address.
                        pMv.location = ts
                        pMv.setPickupAddress(calcAddr)
                        val uiState = self.viewModel().uiStateFlow
                            .value as MainUiState
                        // The tenant is read with `!!`, so a result arriving while the view model
                        // has no tenant throws NullPointerException.
                        val tenant = uiState.tenant!!

                        // The marker is attached to the map only when the position falls inside
                        // the tenant's region; outside it, the pickup is still stored on the
                        // booking.
                        if (TenantRegions.containsLocation(tenant, ts)) {
                            val mapAct = self.mapActivity()
                            val pMv2 = self.pickupMarkerView
                            mapAct.mapView?.pickupMarkerView = pMv2
                        }

                        // A shortcut's booking opens once its drop-off, the saved place, is set too
                        if ((self.getArgs().toHome || self.getArgs()
                                .toWork) && tv.dropoffWaypoint != null
                        ) {
                            // The arguments bundle is cleared before navigating, once a home or
                            // work shortcut already has its drop-off set.
                            self.requireArguments().clear()
                            // The next overlay receives a fresh WayPoint built from lastLatLng and
                            // flagged as the user location, with false as the second argument.
                            // lastLatLng is read again here, so a null value at this point passes
                            // a null waypoint.
                            NavHostFragment.findNavController(self).navigate(
                                Overlay1ToOverlay2Action(
                                    self.lastLatLng?.let {
                                        WayPoint(
                                            latitude = it.latitude,
                                            longitude = it.longitude,
                                            isUserLocation = true
                                        )
                                    },
                                    false
                                )
                            )
                        }
                    }

                }

                return
            }
        }
    }
}
