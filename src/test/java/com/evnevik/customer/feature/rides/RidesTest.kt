package com.evnevik.customer.feature.rides

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import backend.BookingStore
import backend.StandInBackend
import backend.StoredCard
import backend.askPaymentConfirmation
import backend.payments
import com.ecabsmobileapplication.R
import com.evnevik.customer.data.model.booking.region0.R0BookingWaypoint
import com.evnevik.customer.feature.main.MainActivity
import com.evnevik.customer.feature.rides.ui.cancel.CancelRideActivity
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.time.Duration
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import start.StartProgram
import tenant2.TenantRegions

/** Ride history, ride details and their edits, cancelling a booking. */
@RunWith(RobolectricTestRunner::class)
class RidesTest {

    private val backend = StandInBackend().start()
    private val config = FirebaseRemoteConfig.getInstance()
    /**
     * Waypoints take latitude, longitude and address, in that order, as the rebook test's
     * comparison shows.
     */
    private val valletta = BookingStore.Waypoint(35.8989, 14.5146, "Valletta Waterfront")
    private val airport = BookingStore.Waypoint(35.8575, 14.4775, "Malta International Airport")
    /**
     * Expected times are converted to this zone, the tenant's clock, before comparing them with
     * what the screens show.
     */
    private val malta = ZoneId.of("Europe/Malta")
    /**
     * The zone is captured before any test changes it, so tearDown can restore it.
     */
    private val deviceZone = TimeZone.getDefault()
    /**
     * A test may sign in before openRides; openRides signs in only if this is still unset.
     */
    private lateinit var customer: StandInBackend.Customer
    private lateinit var main: MainActivity
    /**
     * This is the intent main started for the rides, kept so the rebook test can check that main
     * started it for a result.
     */
    private lateinit var ridesIntent: Intent

    @After
    fun tearDown() {
        StartProgram.close(backend)
        config.setValue("region0_get_bookings_enabled", null)
        // The tenant host's bookings name their tenant after the app's flavor, which that remembers
        TenantRegions.flavor = null
        // Puts back the zone captured at construction, which the UTC test replaced.
        TimeZone.setDefault(deviceZone)
    }

    @Test
    fun tabsListTheCustomersBookingsByStateFromRegionZeroPageByPage() {
        // 21 upcoming rides is one more than two pages of ten, so a third page is needed.
        val rides = listsBookingsByState(region0 = true, upcoming = 21)
        rides.findViewById<ViewPager2>(R.id.viewPager)!!.currentItem = 0
        // Runs the queued looper work so tab 0's page is bound before its list is read.
        idle()
        // A page holds ten rides; the next comes when the list is scrolled to its end
        val list = list(rides)
        assertEquals(10, list.adapter!!.itemCount)
        // Scrolling far beyond the end reaches the last row, which asks for the next page.
        list.scrollBy(0, 100_000)
        StartProgram.awaitUntil { list.adapter!!.itemCount == 20 }
        // A page that cannot be loaded takes its loading row away and leaves the rides listed
        backend.close()
        list.scrollBy(0, 100_000)
        // While the failed page loads, the list holds the 20 rides plus a loading row, 21 items;
        // the wait ends when that count changes.
        StartProgram.awaitUntil { list.adapter!!.itemCount != 21 }
        assertEquals(20, list.adapter!!.itemCount)
    }

    @Test
    fun tabsListTheCustomersBookingsByStateFromTheTenant() {
        // This is the tenant path; one upcoming ride is enough, since paging is not checked here.
        listsBookingsByState(region0 = false, upcoming = 1)
    }

    /** Each tab lists this customer's rides of its state, earliest upcoming first, not another customer's. */
    private fun listsBookingsByState(region0: Boolean, upcoming: Int): Activity {
        customer = StartProgram.signIn(backend)
        // The other customer's ride is only an hour away, earlier than any of Maria's, so it would
        // head the upcoming tab if it leaked in.
        val other = backend.addCustomer("Joe", "Vella", null, "+35699000000", "malta")
        // Upcoming rides fall 1 to `upcoming` days ahead; the first, tomorrow's, must head the
        // upcoming tab.
        val first = (1..upcoming).map { backend.bookings.add(customer.id, "RESERVED", listOf(valletta, airport), OffsetDateTime.now().plusDays(it.toLong())) }.first()
        backend.bookings.add(customer.id, "COMPLETED", listOf(airport, valletta), OffsetDateTime.now().minusDays(2))
        backend.bookings.add(customer.id, "NO_SHOW", listOf(valletta, BookingStore.Waypoint(35.92, 14.49, "Sliema Ferries")), OffsetDateTime.now().minusDays(3))
        backend.bookings.add(other.id, "RESERVED", listOf(valletta, BookingStore.Waypoint(35.95, 14.42, "Mellieha Bay")), OffsetDateTime.now().plusHours(1))
        val rides = openRides(region0)
        val pager = rides.findViewById<ViewPager2>(R.id.viewPager)!!
        // Tabs 0, 1 and 2 hold upcoming, finished and no-show rides; assertCancelledListed shows
        // that cancelled rides also land in tab 2.
        val shown = (0..2).map { tab ->
            pager.currentItem = tab
            StartProgram.awaitUntil { list(rides).childCount > 0 }
            // The first row's texts in layout order: pickup date and time, drop-off address, state
            // label and price.
            texts(list(rides).getChildAt(0))
        }
        val tomorrow = first.pickupTime.atZoneSameInstant(malta)
        assertEquals(listOf("Malta International Airport", "Scheduled", "€12.53"), shown[0].drop(1))
        // The time text carries the day of the month followed by a space, and ends with the
        // pickup's Malta time in minutes without a leading zero. For example, 09:05 becomes
        // "9:05".
        assertTrue(shown[0][0], shown[0][0].contains("${tomorrow.dayOfMonth} ") && shown[0][0].endsWith(tomorrow.toLocalTime().truncatedTo(ChronoUnit.MINUTES).toString().trimStart('0')))
        assertEquals(listOf("Valletta Waterfront", "Finished"), shown[1].subList(1, 3))
        assertEquals(listOf("Sliema Ferries", "No-show"), shown[2].subList(1, 3))
        return rides
    }

    @Test
    fun aPrebookedRidesTimeIsChangedFromItsDetails() {
        customer = StartProgram.signIn(backend)
        val booking = backend.bookings.add(customer.id, "RESERVED", listOf(valletta, airport), OffsetDateTime.now().plusDays(1))
        // A standard cab just by the pickup.
        backend.fleet.addCab("malta", "STANDARD", 35.90, 14.51)
        val rides = openDetails()
        assertEquals("€12.53", text(rides, R.id.txtPaymentPrice))
        assertEquals(View.VISIBLE, rides.findViewById<View>(R.id.btnEditPickup)!!.visibility)
        // chooseLaterTime returns the time picked, on Malta's clock.
        val chosen = chooseLaterTime(rides)
        rides.findViewById<View>(R.id.btnConfirm)!!.performClick()
        // The two times are compared as instants, because the booking keeps an offset time and the
        // chosen one is zoned.
        StartProgram.awaitUntil { booking.pickupTime.toInstant() == chosen.toInstant() }
        // Back on the details, which show the new time
        StartProgram.awaitUntil { rides.findViewById<View>(R.id.txtDateTime)?.let { text(rides, R.id.txtDateTime).endsWith("${chosen.hour}:%02d".format(chosen.minute)) } == true }
    }

    @Test
    fun theEarliestTimeProposedOnAPhoneOnAnotherZoneIsTheTenantsAndIsAccepted() {
        // The phone keeps UTC; the tenant's clock is Malta's
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        customer = StartProgram.signIn(backend)
        val booking = backend.bookings.add(customer.id, "RESERVED", listOf(valletta, airport), OffsetDateTime.now().plusDays(1))
        backend.fleet.addCab("malta", "STANDARD", 35.90, 14.51)
        val rides = openDetails()
        // This is taken after the details open, so by the time the picker proposes its time, a
        // minute may have passed; hence two candidates below.
        val earliest = OffsetDateTime.now().plusMinutes(30)
        rides.findViewById<View>(R.id.btnEditDateTime)!!.performClick()
        // Proposed: now and the lead time, on the tenant's clock
        val shown = (0..1L).map { earliest.plusMinutes(it).atZoneSameInstant(malta).format(DateTimeFormatter.ofPattern("H:mm")) }
        StartProgram.awaitUntil { rides.findViewById<TextView>(R.id.txtTime)?.text?.toString() in shown }
        rides.findViewById<View>(R.id.btnConfirm)!!.performClick()
        // The stored pickup lies 0 to 1 whole minutes after the earliest time, so it was taken as
        // the tenant's time and not moved by the difference between the zones.
        StartProgram.awaitUntil { Duration.between(earliest, booking.pickupTime).toMinutes() in 0..1 }
    }

    @Test
    fun aTimeChangeRefusedByTheBackendKeepsTheScreenOpen() {
        customer = StartProgram.signIn(backend)
        val booking = backend.bookings.add(customer.id, "RESERVED", listOf(valletta, airport), OffsetDateTime.now().plusDays(1))
        // Kept to show that the refused change leaves the pickup time as it was.
        val booked = booking.pickupTime
        backend.fleet.addCab("malta", "STANDARD", 35.90, 14.51)
        val rides = openDetails()
        chooseLaterTime(rides)
        // Meanwhile the ride is cancelled for the customer: the change is refused, and said so
        booking.status = "CANCELLED"
        rides.findViewById<View>(R.id.btnConfirm)!!.performClick()
        StartProgram.awaitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(rides.getString(R.string.error_generic), ShadowToast.getTextOfLatestToast())
        assertEquals(booked, booking.pickupTime)
        // The screen stays open with Confirm enabled, so the change can be tried again.
        assertTrue(rides.findViewById<View>(R.id.btnConfirm)!!.isEnabled)
    }

    @Test
    fun aPrebookedRidesPickupIsMovedFromItsDetails() {
        customer = StartProgram.signIn(backend)
        val booking = backend.bookings.add(customer.id, "RESERVED", listOf(valletta, airport), OffsetDateTime.now().plusDays(1))
        // The place lies just north of the Valletta pickup (35.8995 against 35.8989), where the
        // drag moves the map.
        backend.gazetteer.addPlace("Upper Barrakka", "Triq il-Batterija", "2", "Valletta", 35.8995, 14.5146)
        val rides = openDetails()
        rides.findViewById<View>(R.id.btnEditPickup)!!.performClick()
        // The edit-pickup screen is ready once it shows its "New price" line.
        StartProgram.awaitUntil { rides.findViewById<TextView>(R.id.editPickupTxtNewPrice)?.text?.startsWith("New price") == true }
        // The map is dragged a little north: the pickup moves there, named after the place nearby, at its fare
        drag(rides.findViewById(R.id.mapView)!!, 0f, -60f)
        StartProgram.awaitUntil { text(rides, R.id.editPickupTxtAddress).contains("Triq il-Batterija") }
        // Confirming waits for the fare there
        StartProgram.awaitUntil { rides.findViewById<View>(R.id.btnConfirm)!!.isEnabled }
        rides.findViewById<View>(R.id.btnConfirm)!!.performClick()
        StartProgram.awaitUntil { booking.waypoints[0].address.contains("Triq il-Batterija") }
        // The pickup moved north of where it was.
        assertTrue(booking.waypoints[0].latitude > valletta.latitude)
        // Only the pickup moves; the drop-off stays.
        assertEquals("Malta International Airport", booking.waypoints[1].address)
        // Back on the details, at the new fare, the one stored
        StartProgram.awaitUntil { rides.findViewById<TextView>(R.id.txtPaymentPrice)?.text == "€%d.%02d".format(booking.price / 100, booking.price % 100) }
    }

    @Test
    fun aFinishedRidesDropoffGoesBackToTheHomeScreenToBookAgain() {
        customer = StartProgram.signIn(backend)
        backend.bookings.add(customer.id, "COMPLETED", listOf(airport, valletta), OffsetDateTime.now().minusDays(1))
        val rides = openRides()
        // Tab 1 lists finished rides.
        rides.findViewById<ViewPager2>(R.id.viewPager)!!.currentItem = 1
        StartProgram.awaitUntil { list(rides).childCount > 0 }
        list(rides).getChildAt(0).performClick()
        StartProgram.awaitUntil { rides.findViewById<View>(R.id.btnRebook)?.visibility == View.VISIBLE }
        rides.findViewById<View>(R.id.btnRebook)!!.performClick()
        // The home screen, which opened the rides for a result, gets the ride's drop-off to book again
        assertTrue(rides.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(rides).resultCode)
        // The returned waypoint is the finished ride's drop-off, the second waypoint, Valletta.
        val dropoff = shadowOf(rides).resultIntent.getParcelableExtra("extra_rebook_waypoint", R0BookingWaypoint::class.java)!!
        assertEquals(listOf<Any?>(valletta.address, valletta.latitude, valletta.longitude), listOf(dropoff.address, dropoff.lat, dropoff.lng))
        // Main started the rides screen with this intent and for a result, so the result goes back
        // to main.
        assertEquals(ridesIntent, shadowOf(main).nextStartedActivityForResult.intent)
    }

    @Test
    fun aRideWhosePaymentAsksForTheShopperIsPaidFromItsDetails() {
        customer = StartProgram.signIn(backend)
        // The ride started ten minutes ago and is paid by card.
        val booking = backend.bookings.add(customer.id, "TRIP_STARTED", listOf(valletta, airport), OffsetDateTime.now().minusMinutes(10), paymentMethod = "CARD")
        // The customer has a single stored card.
        backend.payments.cards[customer.id] = mutableListOf(StoredCard("card-1", "4917610000000000", "03", "2030", "Maria Borg"))
        val rides = openDetails()
        // The card's issuer asks the customer to confirm; the push of that refreshes the open details
        backend.askPaymentConfirmation(customer.id, booking.id)
        // A local broadcast with the booking's id and the notification type, sent as a push would
        // be relayed to the open details.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(rides).sendBroadcast(Intent("action_booking_update")
            .putExtra("bookingId", booking.id.toString()).putExtra("notifType", "PAYMENT_SCA_ACTION_REQUIRED"))
        var started: Intent? = null
        // Keeps the intent the details start, the issuer's page, once it appears.
        StartProgram.awaitUntil { StartProgram.nextStarted()?.also { started = it } != null }
        // Approved on the issuer's page, the browser comes back to the app, and the payment's details are sent
        shadowOf(rides).receiveResult(started, Activity.RESULT_OK, StartProgram.approveOnIssuersPage(started!!.dataString!!))
        // The payment ends AUTHORISED on the backend.
        StartProgram.awaitUntil { backend.payments.bookingPayments[booking.id.toString()]!!["state"].asString == "AUTHORISED" }
    }

    @Test
    fun aRideIsCancelledWithoutAFeeBeforeADriverIsAssigned() {
        customer = StartProgram.signIn(backend)
        // An immediate booking picked up now.
        val booking = backend.bookings.add(customer.id, "RESERVED", listOf(valletta, airport), OffsetDateTime.now(), asap = true)
        // Dispatched to a cab whose driver has not accepted it yet
        backend.bookings.dispatch(booking.id, backend.fleet.addCab("malta", "STANDARD", 35.9, 14.51), "Joe Vella")
        val rides = openDetails()
        // While a driver is being looked for, cancelling first offers to edit the ride instead
        rides.findViewById<View>(R.id.btnCancelRide)!!.performClick()
        idle()
        // The negative button declines to edit the ride and goes on to the cancel screen.
        ShadowDialog.getLatestDialog()
            .findViewById<View>(R.id.btnNegative)!!.performClick()
        val code = cancel(rides, booking)
        // The cancel screen finishes with 667 when no fee is taken, against 668 in the test with a
        // fee.
        assertEquals(667, code)
        assertEquals(0, booking.cancellationFee)
        // Back on the list, the ride is among the cancelled ones
        assertCancelledListed(rides)
    }

    @Test
    fun aRideIsCancelledWithAFeeOnceADriverIsAssigned() {
        customer = StartProgram.signIn(backend)
        val booking = backend.bookings.add(customer.id, "RESERVED", listOf(valletta, airport), OffsetDateTime.now().plusHours(3))
        backend.bookings.assignDriver(booking.id, "Mark Camilleri", "TAXI 123")
        val rides = openDetails()
        // The details name the assigned driver.
        assertEquals("Mark Camilleri", text(rides, R.id.txtDriver))
        rides.findViewById<View>(R.id.btnCancelRide)!!.performClick()
        // The fee warning names the driver and the fee, then leads on to the cancellation
        StartProgram.awaitUntil { shownDialog(rides) != null }
        // The fee warning is a dialog fragment whose view is a ComposeView, and its first child is
        // the composition's root, whose semantics are read.
        val warning = (shownDialog(rides)!!.view as ComposeView).getChildAt(0) as RootForTest
        // Takes the merged semantics tree, so a button's label sits on the clickable node itself.
        val nodes = warning.semanticsOwner.getAllSemanticsNodes(true)
        val shown = nodes.flatMap { it.config.getOrElse(SemanticsProperties.Text) { emptyList() } }.joinToString(" ")
        // The fee shows as "€5.00", the 500 cents checked on the booking below.
        assertTrue(shown, shown.contains("Mark Camilleri") && shown.contains("€5.00"))
        val proceed = nodes.first { it.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { t -> t.text == "Continue" } }
        // The two buttons share the row: Continue is wide enough to be seen and tapped
        assertTrue(proceed.boundsInRoot.toString(), proceed.size.width > 0)
        // The click action is invoked straight through semantics, as Compose content has no View
        // to click.
        proceed.config[SemanticsActions.OnClick].action!!()
        // With a driver assigned, the cancel screen finishes with 668, and the fee is 500 cents.
        assertEquals(668, cancel(rides, booking))
        assertEquals(500, booking.cancellationFee)
        // Going back from the details returns to the list of rides.
        rides.onBackPressedDispatcher.onBackPressed()
        assertCancelledListed(rides)
    }

    private fun assertCancelledListed(rides: FragmentActivity) {
        StartProgram.awaitUntil { rides.findViewById<ViewPager2>(R.id.viewPager) != null }
        // Tab 2 is where cancelled rides are listed.
        rides.findViewById<ViewPager2>(R.id.viewPager)!!.currentItem = 2
        StartProgram.awaitUntil { list(rides).childCount > 0 }
        // The first row's drop-off and state label, the second and third texts.
        assertEquals(listOf("Malta International Airport", "Cancelled"), texts(list(rides).getChildAt(0)).subList(1, 3))
    }

    @Test
    fun aRideUnderWayIsTrackedOnTheHomeScreen() {
        customer = StartProgram.signIn(backend)
        val booking = backend.bookings.add(customer.id, "RESERVED", listOf(valletta, airport), OffsetDateTime.now().plusMinutes(5), asap = true)
        backend.bookings.assignDriver(booking.id, "Mark Camilleri", "TAXI 123")
        val rides = openDetails()
        rides.findViewById<View>(R.id.btnTrack)!!.performClick()
        // Tracking finishes the rides screen, leaving the home screen to track the ride.
        assertTrue(rides.isFinishing)
    }

    /** Cancels on the cancel screen now started for [booking]; the result code the details screen receives. */
    private fun cancel(rides: FragmentActivity, booking: BookingStore.Booking): Int {
        var started: Intent? = null
        // Waits for the cancel screen's intent and keeps it in `started`.
        StartProgram.awaitUntil { StartProgram.nextStarted()?.also { started = it } != null }
        assertEquals(CancelRideActivity::class.java.name, started!!.component!!.className)
        val screen = StartProgram.open<CancelRideActivity>(started!!)
        screen.findViewById<View>(R.id.radioWrongTime)!!.performClick()
        screen.findViewById<View>(R.id.buttonCancelRide)!!.performClick()
        StartProgram.awaitUntil { screen.isFinishing }
        assertEquals("CANCELLED", booking.status)
        assertEquals("I set the wrong time", booking.cancelReason)
        val code = shadowOf(screen).resultCode
        // The screens are not linked here, so the cancel screen's result is passed to the rides
        // screen by hand, as if returned.
        shadowOf(rides).receiveResult(started, code, null)
        // Lets the details react to the result before the caller checks what follows.
        idle()
        return code
    }

    /** The rides screen on the details of the first upcoming ride. */
    private fun openDetails(): FragmentActivity {
        val rides = openRides()
        // Details open from the first row of the upcoming tab.
        StartProgram.awaitUntil { list(rides).childCount > 0 }
        list(rides).getChildAt(0).performClick()
        // The details are loaded once their content wrapper becomes visible.
        StartProgram.awaitUntil { rides.findViewById<View>(R.id.clContentWrapper)?.visibility == View.VISIBLE }
        return rides
    }

    /**
     * Takes the nav host's primary navigation fragment, or, if there is none, the last child
     * fragment it holds.
     */
    private fun shownFragment(rides: FragmentActivity): Fragment =
        rides.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.primaryNavigationFragment
            ?: rides.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.fragments.last()

    /**
     * The first dialog fragment among the nav host's children, or null while none is shown.
     */
    private fun shownDialog(rides: FragmentActivity): DialogFragment? =
        rides.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()

    /** Drags [view] by ([dx], [dy]) as a finger would. */
    private fun drag(view: View, dx: Float, dy: Float) {
        // The drag starts at the view's centre.
        val x = view.width / 2f
        val y = view.height / 2f
        val time = android.os.SystemClock.uptimeMillis()
        // Sends down at the start, moves at half and full distance, and up at the end, all with
        // one timestamp. Each position is the centre minus (dx, dy) times the part done.
        listOf(android.view.MotionEvent.ACTION_DOWN to 0f, android.view.MotionEvent.ACTION_MOVE to 0.5f,
            android.view.MotionEvent.ACTION_MOVE to 1f, android.view.MotionEvent.ACTION_UP to 1f).forEach { (action, part) ->
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, action, x - dx * part, y - dy * part, 0))
        }
        // Lets the view handle the gesture before the caller goes on.
        idle()
    }

    /** On the details, opens the date and time and picks a later time of the earliest day proposed. */
    private fun chooseLaterTime(rides: FragmentActivity): java.time.ZonedDateTime {
        rides.findViewById<View>(R.id.btnEditDateTime)!!.performClick()
        idle()
        // The earliest pickup is proposed (now and the lead time)
        val earliest = OffsetDateTime.now().plusMinutes(30).atZoneSameInstant(malta)
        // Two hours after the earliest pickup, cut to whole minutes.
        val later = earliest.plusHours(2).truncatedTo(ChronoUnit.MINUTES)
        // If that falls on the next day, 23:59 of the earliest day is taken instead. For example,
        // an earliest of 22:40 gives 00:40 tomorrow, so 23:59 is chosen.
        val chosen = if (later.toLocalDate() == earliest.toLocalDate()) later else earliest.withHour(23).withMinute(59).truncatedTo(ChronoUnit.MINUTES)
        // The time card opens the Material time picker.
        rides.findViewById<View>(R.id.cardTime)!!.performClick()
        idle()
        // The picker sits in the shown fragment's child fragments under the tag "timePicker".
        pickTime(shownFragment(rides).childFragmentManager.findFragmentByTag("timePicker") as MaterialTimePicker, chosen.hour, chosen.minute)
        return chosen
    }

    /** Types [hour]:[minute] into the time picker's keyboard entry and accepts it. */
    private fun pickTime(picker: MaterialTimePicker, hour: Int, minute: Int) {
        val window = picker.requireDialog().window!!.decorView
        // The mode button switches the picker from the clock face to keyboard entry.
        window.findViewById<View>(com.google.android.material.R.id.material_timepicker_mode_button)!!.performClick()
        idle()
        // The keyboard entry takes 12-hour values: hour 0 becomes 12 AM, 12 is 12 PM and 13
        // becomes 1 PM.
        edit(window.findViewById(com.google.android.material.R.id.material_hour_text_input)!!).setText("${if (hour % 12 == 0) 12 else hour % 12}")
        edit(window.findViewById(com.google.android.material.R.id.material_minute_text_input)!!).setText("$minute")
        // Hours below 12 take AM; the rest take PM.
        window.findViewById<View>(if (hour < 12) com.google.android.material.R.id.material_clock_period_am_button else com.google.android.material.R.id.material_clock_period_pm_button)!!.performClick()
        window.findViewById<View>(com.google.android.material.R.id.material_timepicker_ok_button)!!.performClick()
        idle()
    }

    /**
     * Returns the view itself if it is an EditText, else the first EditText found depth-first
     * among its children; runCatching skips leaves that are not groups and branches without one.
     * If no EditText is found at all, firstNotNullOf throws.
     */
    private fun edit(view: View): EditText = view as? EditText
        ?: (0 until (view as ViewGroup).childCount).firstNotNullOf { i -> runCatching { edit(view.getChildAt(i)) }.getOrNull() }

    private fun openRides(region0: Boolean = true): FragmentActivity {
        // The flag is set before main is launched, so the rides list reads from region zero or
        // from the tenant as asked.
        config.setValue("region0_get_bookings_enabled", region0)
        if (!::customer.isInitialized) customer = StartProgram.signIn(backend)
        TenantRegions.tenantCode = "malta"
        // Built through Robolectric's controller, so the home screen can be paused and stopped
        // below.
        val home = Robolectric.buildActivity(MainActivity::class.java, StartProgram.launch(backend, Intent(Intent.ACTION_MAIN)).first()).setup()
        main = home.get()
        // The condition is never met, so this waits out the whole limit of 500 before the Rides
        // entry is tapped.
        StartProgram.waitUntil(500) { false }
        main.findViewById<View>(R.id.navRides)!!.performClick()
        // Kept for the rebook test, and opened below as the rides screen.
        ridesIntent = StartProgram.nextStarted()!!
        // The home screen goes behind the rides, as on a phone: stopped, it no longer hears a ride's updates
        home.pause().stop()
        return StartProgram.open(ridesIntent)
    }

    /** The list of rides of the tab on show. */
    private fun list(rides: Activity): RecyclerView {
        val pager = rides.findViewById<ViewPager2>(R.id.viewPager)!!
        // The pager's first child is its inner RecyclerView; the holder at the current position is
        // the page on show, and `!!` fails if that page is not bound yet.
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!.itemView
        return page.findViewById(R.id.recyclerView)!!
    }

    /**
     * Collects every TextView's text depth-first, in layout order; views that are neither text nor
     * groups add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    /**
     * Runs every task queued on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
