package com.evnevik.customer.feature.main.booking

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di.CustomerApplication
import backend.StandInBackend
import com.ecabsmobileapplication.R
import com.evnevik.customer.feature.main.MainActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.evnevik.customer.feature.rides.ui.RidesActivity
import com.evnevik.customer.feature.payments.ui.PaymentActivity
import org.robolectric.shadows.ShadowDialog
import java.time.OffsetDateTime
import java.util.TimeZone
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import start.StartProgram
import start.StartProgram.Companion.awaitUntil
import start.StartProgram.Companion.waitUntil
import com.evnevik.customer.core.tenant.TenantFlavor
import tenant2.TenantRegions

/** A ride booked from the home map's "Where to?": route, vehicle and fare, time, pickup and the booking. */
@RunWith(RobolectricTestRunner::class)
class BookingTest {

    private val backend = StandInBackend().start()
    private val deviceZone = TimeZone.getDefault()
    private val app get() = RuntimeEnvironment.getApplication() as CustomerApplication
    private lateinit var main: MainActivity

    @Before
    fun signIn() {
        StartProgram.signIn(backend)
        TenantRegions.tenantCode = "malta"
        System.setProperty("location.position", "35.9,14.5")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        backend.fleet.addCab("malta", "STANDARD", 35.91, 14.5)
        backend.gazetteer.addPlace("Airport", "Triq l-Ajruport", "", "Luqa", 35.85, 14.49)
    }

    @After
    fun tearDown() {
        StartProgram.close(backend)
        System.clearProperty("location.position")
        TenantRegions.flavor = null
        TimeZone.setDefault(deviceZone)
    }

    private val destination get() = main.navController.currentDestination?.id

    /** Half a second of the app's clock passes, as a person looks at a new screen: its delayed set-up runs. */
    private fun settle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        waitUntil(500) { false }
    }

    /**
     * Once the screen settles (its own focus placed), [field] tapped, [typed] typed in letter by letter at a person's pace (each
     * letter's suggestions back before the next, as they are shown in the order they come), and the first suggestion taken once
     * it names [place].
     */
    private fun takeSuggestion(field: EditText, typed: String, place: String) {
        settle()
        field.requestFocus()
        typed.forEach { field.text.append(it); waitUntil(300) { false } }
        val firstRow = main.findViewById<android.view.ViewGroup>(R.id.prediction_list_view)!!.getChildAt(0)
        awaitUntil { firstRow.visibility == View.VISIBLE && place in texts(firstRow) }
        firstRow.performClick()
    }

    /** The home map, once the pickup shows its waiting time; then "Where to?". */
    private fun openTheStops() {
        main = StartProgram.open(StartProgram.launch(backend, Intent(Intent.ACTION_MAIN)).first())
        awaitUntil { main.mapView?.pickupMarkerView?.findViewById<TextView>(R.id.txtMins)?.text == "3" }
        main.findViewById<View>(R.id.btnDestination)!!.performClick()
        awaitUntil { destination == R.id.stops1MainFragment }
    }

    /** From the home map: "Where to?", the airport typed and its suggestion taken. */
    private fun routeToTheAirport() {
        openTheStops()
        takeSuggestion(main.findViewById(R.id.editDropoff)!!, "Airp", "Airport")
        awaitUntil { destination == R.id.overlay2CabFragment }
    }

    /** "Choose time" on the cab screen: the time sheet, once it has settled (its quick offset applied). */
    private fun openTheTimeSheet(): View {
        main.findViewById<View>(R.id.btnChooseTime)!!.performClick()
        awaitUntil { destination == R.id.bookingTimeBottomSheet }
        settle()
        return main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last().requireView()
    }

    /** The vehicle rows of the cab screen once their prices are in, laid out as a phone would. */
    private fun vehicleRows(): List<View> {
        val list = main.findViewById<RecyclerView>(R.id.vehicleList)!!
        awaitUntil {
            list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 320, 400)
            list.childCount == 2 && list.getChildAt(0).findViewById<TextView>(R.id.vehiclePrice)!!.text.isNotEmpty()
        }
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The customer's bookings on the stand-in. */
    private fun stored() = backend.bookings.of(backend.customers.values.first().id)

    /** The first vehicle taken, then "Select" and "Confirm pickup" on the confirm-pickup screen. */
    private fun selectTheFirstVehicleAndConfirmThePickup(action: String = "Select Standard") {
        vehicleRows()[0].performClick()
        awaitUntil { main.findViewById<View>(R.id.btnSelectCab)!!.text(R.id.txtAction) == action }
        main.findViewById<View>(R.id.btnSelectCab)!!.performClick()
        awaitUntil { destination == R.id.overlayTelreMexFragment && main.findViewById<View>(R.id.btnConfirm)?.isEnabled == true }
        main.findViewById<View>(R.id.btnConfirm)!!.performClick()
    }

    /**
     * Runs the main thread one task at a time until [done] holds, leaving what comes after it queued: the
     * hand-over to another area's screens is seen as the navigation itself.
     */
    private fun stepUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        val looper = shadowOf(Looper.getMainLooper())
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting" }
            if (looper.isIdle) Thread.sleep(10) else looper.runOneTask()
        }
    }

    @Test
    fun aRouteToASuggestedPlaceShowsOnTheMapWithTheCabScreen() {
        routeToTheAirport()
        assertEquals("Triq il-Kbira 12, Mosta", main.findViewById<TextView>(R.id.txtPickupAddress)!!.text.toString())
        assertTrue(main.findViewById<TextView>(R.id.txtDropoffAddress)!!.text.contains("Airport"))
        awaitUntil { main.googleMap!!.shownPolylines.isNotEmpty() }
    }

    @Test
    fun aPickupOutsideTheTenantsAreaOpensTheUnavailableLocationSheet() {
        // The customer stands at Gozo's harbour, west of the tenant's area; the app checks the tenant's
        // availability in the flavor it remembers (this build's)
        System.setProperty("location.position", "36.025,14.29")
        TenantRegions.flavor = TenantFlavor.MALTA_EVNEVIK
        main = StartProgram.open(StartProgram.launch(backend, Intent(Intent.ACTION_MAIN)).first())
        awaitUntil { destination == R.id.unavailableLocationBottomSheet }
        waitUntil(500) { false }
        assertTrue("We are not here yet" in texts(main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last().requireView()))
    }

    /** The rows of the route screen, laid out as a phone would. */
    private fun stopRows(): List<View> {
        val list = main.findViewById<RecyclerView>(R.id.rvLayoutStops)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 320, 600)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** On the route screen, the stop of row [row] picked from the suggestions for [typed]. */
    private fun pickStop(row: Int, typed: String, place: String) {
        stopRows()[row].findViewById<View>(R.id.cardDropOff)!!.performClick()
        awaitUntil { destination == R.id.selectLocationFragment }
        takeSuggestion(main.findViewById(R.id.editAddressSearch)!!, typed, place)
        awaitUntil { destination == R.id.stops2RouteFragment && stopRows().getOrNull(row)?.text(R.id.editStop)?.startsWith(place) == true }
    }

    @Test
    fun aRouteWithAStopOnTheWayIsBookedWithItsStops() {
        backend.tenants["malta"]!!.getAsJsonObject("config").getAsJsonArray("features").add("PREBOOKING_ALLOWED")
        backend.gazetteer.addPlace("City Gate", "Triq Ir-Repubblika", "1", "Valletta", 35.8966, 14.5125)
        openTheStops()
        awaitUntil { main.findViewById<View>(R.id.btnCreateRoute)?.isShown == true }
        main.findViewById<View>(R.id.btnCreateRoute)!!.performClick()
        // The route screen starts from the pickup, with a stop and the destination to fill
        awaitUntil { destination == R.id.stops2RouteFragment && stopRows().size == 3 }
        assertEquals(app.getString(R.string.current_location), stopRows()[0].text(R.id.editStop))
        pickStop(1, "City", "City Gate")
        pickStop(2, "Airp", "Airport")
        // Back on the route, the address screens have given the window its own keyboard mode back
        val mode = main.window.attributes.softInputMode and (WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE or WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)
        assertEquals(main.packageManager.getActivityInfo(main.componentName, 0).softInputMode, mode)
        main.findViewById<View>(R.id.btnDone)!!.performClick()
        awaitUntil { destination == R.id.overlay2CabFragment }
        selectTheFirstVehicleAndConfirmThePickup()
        stepUntil { destination == R.id.bookingConfirmedFragment }
        assertEquals(listOf(35.9 to 14.5, 35.8966 to 14.5125, 35.85 to 14.49), stored().single().waypoints.map { it.latitude to it.longitude })
    }

    @Test
    fun theRouteScreensStopAndDestinationRowsCanAddOrRemoveAndTheLastOneAddsARow() {
        backend.tenants["malta"]!!.getAsJsonObject("config").getAsJsonArray("features").add("PREBOOKING_ALLOWED")
        openTheStops()
        awaitUntil { main.findViewById<View>(R.id.btnCreateRoute)?.isShown == true }
        main.findViewById<View>(R.id.btnCreateRoute)!!.performClick()
        awaitUntil { destination == R.id.stops2RouteFragment && stopRows().size == 3 }
        // The pickup row has no add/remove button; the stop and the destination rows have one
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE), stopRows().map { it.findViewById<View>(R.id.btnAddRemove)!!.visibility })
        stopRows()[2].findViewById<View>(R.id.btnAddRemove)!!.performClick()
        awaitUntil { main.findViewById<RecyclerView>(R.id.rvLayoutStops)!!.adapter!!.itemCount == 4 }
    }

    @Test
    fun theVehiclesShowTheirFaresForTheRouteAndOneIsChosen() {
        backend.fleet.addCab("malta", "XL", 35.91, 14.501)
        routeToTheAirport()
        val rows = vehicleRows()
        assertEquals(listOf("Standard", "XL"), rows.map { it.text(R.id.vehicleName) })
        assertEquals(listOf("€11.44", "€17.39"), rows.map { it.text(R.id.vehiclePrice) })
        // The nearest free cab of each type: the standard 1.1 km off, the XL 1.1 km off too
        assertEquals(listOf(app.getString(R.string.overlay_5_arrives_in_mins, 3), app.getString(R.string.overlay_5_arrives_in_mins, 3)),
            rows.map { it.text(R.id.vehicleEta) })
        // The payment chip shows the method and opens the payment methods
        assertEquals("Cash", main.findViewById<TextView>(R.id.btnPaymentMethod)!!.text.toString())
        main.findViewById<View>(R.id.btnPaymentMethod)!!.performClick()
        assertEquals(PaymentActivity::class.java.name, StartProgram.nextStarted()!!.component!!.className)
        rows[1].performClick()
        awaitUntil { main.findViewById<View>(R.id.btnSelectCab)!!.text(R.id.txtAction) == "Select XL" }
    }

    @Test
    fun theChosenVehicleTakenAgainShowsItsDetails() {
        FirebaseRemoteConfig.getInstance().setValue("cab_details_enabled", true)
        try {
            routeToTheAirport()
            vehicleRows()[0].performClick()
            awaitUntil { main.findViewById<View>(R.id.btnSelectCab)!!.text(R.id.txtAction) == "Select Standard" }
            vehicleRows()[0].performClick()
            awaitUntil { destination == R.id.cabDetailsFragment }
            waitUntil(500) { false }
            val shown = StartProgram.shownTexts(main)
            assertTrue(shown.toString(), shown.containsAll(listOf("Standard", "Price", "€11.44", "Seats", "Cancellation fee", "€5.00", "Trip details")))
        } finally {
            FirebaseRemoteConfig.getInstance().setValue("cab_details_enabled", null)
        }
    }

    @Test
    fun aTenantWithoutVehicleTypesShowsTheVehicleErrorForTheRoute() {
        backend.fleet.vehicleTypes["malta"]!!.clear()
        main = StartProgram.open(StartProgram.launch(backend, Intent(Intent.ACTION_MAIN)).first())
        awaitUntil { main.findViewById<View>(R.id.btnDestination)?.isShown == true }
        main.findViewById<View>(R.id.btnDestination)!!.performClick()
        awaitUntil { destination == R.id.stops1MainFragment }
        takeSuggestion(main.findViewById(R.id.editDropoff)!!, "Airp", "Airport")
        awaitUntil { destination == R.id.vehicleErrorFragment }
        assertTrue(StartProgram.shownTexts(main).containsAll(listOf("No cabs to book here", "No vehicles available right now", "Try again")))
    }

    @Test
    fun aLaterPickupTimeIsPricedAndBookedAndTheRidesListTakesOver() {
        // The phone is set to Malta's time, as the tenant's customers' phones are
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Malta"))
        backend.tenants["malta"]!!.getAsJsonObject("config").getAsJsonArray("features").add("PREBOOKING_ALLOWED")
        routeToTheAirport()
        val sheet = openTheTimeSheet()
        // The quick times say what they pick; on the tenant's time, with cabs free, neither notice shows
        assertEquals(listOf("Earliest", "15 min later", "30 min later"), listOf(R.id.chipTime1, R.id.chipTime2, R.id.chipTime3).map { sheet.text(it) })
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.txtTimeZoneOffset, R.id.txtFullyBooked).map { sheet.findViewById<View>(it)!!.visibility })
        sheet.findViewById<View>(R.id.chipTime3)!!.performClick()
        sheet.findViewById<View>(R.id.btnSubmit)!!.performClick()
        // Picked for half an hour after the earliest pickup: the fares are asked again for that time
        awaitUntil { backend.requests.count { it.startsWith("GET prices/coordinates") } == 2 }
        // A ride booked ahead carries the booking fee
        awaitUntil { vehicleRows()[0].text(R.id.vehiclePrice) == "€12.44" }
        // The chosen time shows on the choose-time button
        val chosen = main.findViewById<TextView>(R.id.btnChooseTime)!!.text.toString()
        selectTheFirstVehicleAndConfirmThePickup("Schedule Standard")
        awaitUntil { stored().isNotEmpty() }
        val booking = stored().single()
        assertTrue(chosen, chosen.endsWith(", " + booking.pickupTime.atZoneSameInstant(ZoneId.of("Europe/Malta")).format(DateTimeFormatter.ofPattern("H:mm"))))
        assertEquals(false, booking.asap)
        assertEquals(1244, booking.price)
        assertEquals("RESERVED", booking.status)
        assertTrue(booking.pickupTime.toString(), booking.pickupTime.isAfter(OffsetDateTime.now().plusMinutes(30)))
        // A pre-booking is handed to the rides list
        awaitUntil { StartProgram.nextStarted()?.component?.className == RidesActivity::class.java.name }
    }

    @Test
    fun aLaterPickupWhereTheTenantTakesNoPrebookingsOpensTheNotAllowedScreen() {
        routeToTheAirport()
        val sheet = openTheTimeSheet()
        sheet.findViewById<View>(R.id.btnSubmit)!!.performClick()
        awaitUntil { destination == R.id.overlayPrebookNotAllowedFragment }
        assertTrue("Scheduling is not available here" in StartProgram.shownTexts(main))
    }

    @Test
    fun aRideScheduledFromTheHomeMapWithoutLocationGoesOnToTheStopsScreen() {
        // Location is not allowed, so the home map has no pickup
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        backend.tenants["malta"]!!.getAsJsonObject("config").getAsJsonArray("features").add("PREBOOKING_ALLOWED")
        main = StartProgram.open(StartProgram.launch(backend, Intent(Intent.ACTION_MAIN)).first())
        awaitUntil { main.findViewById<View>(R.id.chipSchedule)?.isShown == true }
        main.findViewById<View>(R.id.chipSchedule)!!.performClick()
        awaitUntil { destination == R.id.bookingTimeFragment }
        settle()
        main.findViewById<View>(R.id.btnSubmit)!!.performClick()
        // The time is taken and the pickup is asked for on the stops screen
        awaitUntil { destination == R.id.stops1MainFragment }
    }

    @Test
    fun anAsapRideIsBookedOnTheStandInAndTrackingTakesOver() {
        routeToTheAirport()
        selectTheFirstVehicleAndConfirmThePickup()
        stepUntil { destination == R.id.bookingConfirmedFragment }
        val booking = stored().single()
        assertEquals("STANDARD", booking.vehicleType)
        assertTrue(booking.asap)
        assertEquals(listOf(35.9 to 14.5, 35.85 to 14.49), booking.waypoints.map { it.latitude to it.longitude })
        assertEquals("Triq il-Kbira 12", booking.waypoints[0].address)
        // The fare of the route as the stand-in quoted it on the cab screen
        assertEquals(1144, booking.price)
    }

    @Test
    fun aFullyBookedAnswerShowsItsMessage() {
        routeToTheAirport()
        vehicleRows()
        // The only cab takes another ride before the customer confirms
        backend.fleet.cabs.values.forEach { it.status = "PICKED_UP" }
        selectTheFirstVehicleAndConfirmThePickup()
        awaitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue("We are fully booked right now. Try a later time." in texts(ShadowDialog.getLatestDialog().window!!.decorView))
        assertTrue(stored().isEmpty())
    }
}
