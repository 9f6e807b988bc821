package com.evnevik.customer.tracking

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.hilt.base.PaymentMethodsSheet
import backend.BookingStore
import backend.StandInBackend
import backend.StoredCard
import backend.payments
import backend.askPaymentConfirmation
import com.ecabsmobileapplication.R
import com.evnevik.customer.feature.main.MainActivity
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.time.Duration
import java.time.OffsetDateTime
import org.junit.After
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.fragment.app.DialogFragment
import com.evnevik.customer.feature.rides.ui.cancel.CancelRideActivity
import storage.AppDatabase
import com.evnevik.customer.data.model.table.CreditCard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.StartProgram
import start.StartProgram.Companion.awaitUntil
import tenant2.TenantRegions

/** Following a ride, safety and sharing, cancelling from tracking, rating: from the home screen. */
@RunWith(RobolectricTestRunner::class)
class TrackingTest {

    private val backend = StandInBackend().start()
    private val mosta = BookingStore.Waypoint(35.9, 14.5, "Parish Square")
    private val airport = BookingStore.Waypoint(35.8575, 14.4775, "Malta International Airport")
    private lateinit var customer: StandInBackend.Customer
    private lateinit var main: MainActivity

    @Before
    fun signIn() {
        customer = StartProgram.signIn(backend)
        TenantRegions.tenantCode = "malta"
        System.setProperty("location.position", "35.9,14.5")
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @After
    fun tearDown() {
        StartProgram.close(backend)
        System.clearProperty("location.position")
    }

    @Test
    fun aBookingIsFollowedFromItsDispatchThroughTheRideToTheRatingScreen() {
        val cab = backend.fleet.addCab("malta", "STANDARD", 35.91, 14.5, id = "TAXI 123")
        val booking = backend.bookings.add(customer.id, "RESERVED", listOf(mosta, airport), OffsetDateTime.now(), asap = true)
        // A card the customer saved earlier, on the stand-in and on the device as the payments screen left it
        backend.payments.cards[customer.id] = mutableListOf(StoredCard("card-1", "4111111111111111", "03", "2030", "Maria Borg"))
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).creditCardDao().insert(listOf(CreditCard("card-1", "1111", 1, "Visa")))
        openMain()
        // Searching: the platform offers the booking to a cab, whose driver the customer is being connected to
        backend.bookings.dispatch(booking.id, cab, "Mark Camilleri")
        push("DISPATCHED", booking.id)
        awaitUntil { text(R.id.txtStatus) == "Connecting you to a driver" }
        assertEquals("Mark Camilleri", text(R.id.txtDriverName))
        assertEquals("Cash", text(R.id.txtPaymentMethod))
        // The trip's route shows on the map
        awaitUntil { main.googleMap!!.shownPolylines.isNotEmpty() }

        // The driver accepts: on the way, 1.1 km off (3 minutes), the cab on the map
        backend.bookings.advance(booking.id, "ACCEPTED")
        push("ACCEPTED", booking.id)
        awaitUntil { shown(R.id.txtArrivesIn) }
        assertEquals("Arriving in 3 min", text(R.id.txtArrivesIn))
        assertEquals(listOf("Mark Camilleri is your driver", "TAXI 123"), listOf(text(R.id.txtDriverName), text(R.id.txtNumberPlate)))
        awaitUntil { LatLng(35.91, 14.5) in main.googleMap!!.shownMarkers.map { it.position } }
        // The cab comes closer: the next polls move it on the map and shorten the ETA
        cab.latitude = 35.905
        idle(Duration.ofSeconds(30))
        awaitUntil { LatLng(35.905, 14.5) in main.googleMap!!.shownMarkers.map { it.position } }
        awaitUntil { text(R.id.txtArrivesIn) == "Arriving in 2 min" }
        // The call to the driver goes through the masked number
        main.findViewById<View>(R.id.btnCallDriver)!!.performClick()
        var dial: Intent? = null
        awaitUntil { StartProgram.nextStarted()?.also { dial = it } != null }
        assertEquals(Intent.ACTION_DIAL, dial!!.action)
        assertEquals("tel:+35627004100", dial!!.data.toString())

        backend.bookings.advance(booking.id, "CAB_ARRIVED_AT_PICKUP")
        push("CAB_ARRIVED_AT_PICKUP", booking.id)
        awaitUntil { shown(R.id.txtDriverHere) }

        // On the trip: the screen follows the cab to the drop-off; the customer pays by card instead
        backend.bookings.advance(booking.id, "TRIP_STARTED")
        push("RIDESTARTED", booking.id)
        awaitUntil { text(R.id.txtTripStatus) == "Driving to your destination" }
        // The map marks the destination, the first stop not yet reached
        assertEquals(LatLng(airport.latitude, airport.longitude), main.mapView!!.dropoffMarkerView?.location)
        main.findViewById<View>(R.id.priceContainer)!!.performClick()
        val methods = { main.supportFragmentManager.fragments.filterIsInstance<PaymentMethodsSheet>().singleOrNull()?.view?.findViewById<RecyclerView>(R.id.recyclerView) }
        awaitUntil { methods()?.childCount == 2 }
        methods()!!.getChildAt(1).findViewById<View>(R.id.radioPaymentMethod)!!.performClick()
        awaitUntil { booking.paymentMethod == "CARD" && text(R.id.txtPaymentMethod) == "Visa •••• 1111" }

        // The ride ends: the rating screen takes over
        backend.bookings.advance(booking.id, "COMPLETED")
        push("RIDEFINISHED", booking.id)
        awaitUntil { main.navController.currentDestination?.id == R.id.rateRideFragment }
        assertEquals("Rate your ride", text(R.id.txtTitle))
    }

    @Test
    fun aFinishedRideIsRatedWithComplimentsAndACommentAndTheHomeScreenReturns() {
        val booking = dispatchedRide("TRIP_ONGOING")
        // The app opens on the ride under way
        openMain()
        awaitUntil { main.navController.currentDestination?.id == R.id.trackingRideOngoingFragment }
        backend.bookings.advance(booking.id, "COMPLETED")
        push("RIDEFINISHED", booking.id)
        awaitUntil { main.navController.currentDestination?.id == R.id.rateRideFragment }

        main.findViewById<View>(R.id.imgStar4)!!.performClick()
        main.findViewById<View>(R.id.editComment)!!.performClick()
        awaitUntil { main.navController.currentDestination?.id == R.id.leaveCommentFragment }
        main.findViewById<View>(R.id.chipCompliment1)!!.performClick()
        main.findViewById<EditText>(R.id.inputComment)!!.setText("Very kind, thank you")
        idle()
        main.findViewById<View>(R.id.btnSubmit)!!.performClick()
        awaitUntil { main.navController.currentDestination?.id == R.id.overlay1MainFragment }
        assertEquals(4, booking.rating)
        assertEquals("Friendly driver, Very kind, thank you", booking.comment)
    }

    @Test
    fun aRideIsCancelledFromItsPickupScreenAfterTheFeeWarning() {
        val booking = dispatchedRide("ACCEPTED", cabLatitude = 35.91)
        openMain()
        awaitUntil { shown(R.id.btnCancel) }
        main.findViewById<View>(R.id.btnCancel)!!.performClick()
        // The driver is on the way: the warning names the fee before the ride is cancelled
        awaitUntil { dialog()?.view != null }
        val nodes = semantics(dialog()!!.view!!)
        val shown = texts(nodes).joinToString(" ")
        assertTrue(shown, shown.contains("Mark Camilleri") && shown.contains("€5.00"))
        click(nodes, "Continue")
        var started: Intent? = null
        awaitUntil { StartProgram.nextStarted()?.also { started = it } != null }
        val screen = StartProgram.open<CancelRideActivity>(started!!)
        screen.findViewById<View>(R.id.radioWrongTime)!!.performClick()
        screen.findViewById<View>(R.id.buttonCancelRide)!!.performClick()
        awaitUntil { screen.isFinishing }
        assertEquals("CANCELLED", booking.status)
        assertEquals(500, booking.cancellationFee)
        // The warning closes; the tracking screen's next poll finds the booking cancelled and gives way to the home screen
        shadowOf(main).receiveResult(started, shadowOf(screen).resultCode, null)
        idle(Duration.ofSeconds(10))
        awaitUntil { main.navController.currentDestination?.id == R.id.overlay1MainFragment }
    }

    @Test
    fun okOnTheRideCancelledPanelTakesTheCustomerBackToTheHomeMap() {
        val booking = dispatchedRide("ACCEPTED", cabLatitude = 35.91)
        openMain()
        awaitUntil { shown(R.id.btnCancel) }
        // The driver gives the ride back while the platform is out of reach: the confirmed screen that takes over
        // cannot load the booking, so it keeps its first look, the ride shown as cancelled with an OK button
        backend.close()
        push("UNDISPATCHED", booking.id)
        awaitUntil { main.navController.currentDestination?.id == R.id.bookingConfirmedFragment && shown(R.id.btnCancelOk) }
        main.findViewById<View>(R.id.btnCancelOk)!!.performClick()
        assertEquals(R.id.overlay1MainFragment, main.navController.currentDestination?.id)
    }

    @Test
    fun duringTheRideTheSafetyTipsOpenFromTheRideScreen() {
        dispatchedRide("TRIP_ONGOING")
        openMain()
        awaitUntil { main.navController.currentDestination?.id == R.id.trackingRideOngoingFragment && shown(R.id.safetyButton) }
        click(semantics(main.findViewById(R.id.safetyButton)!!), "My safety")
        awaitUntil { main.navController.currentDestination?.id == R.id.safetyDialog }
        val tips = texts(semantics(dialog()!!.view!!))
        assertEquals(listOf("My safety", "Your safety matters to us", "Check the plate number before you get in",
            "Sit in the back seat", "Wear your seat belt", "Share your trip with a friend"), tips)
    }

    @Test
    fun duringTheRideMyLocationFramesTheCabAndTheNextStopOnTheMap() {
        dispatchedRide("TRIP_ONGOING", cabLatitude = 35.88)
        openMain()
        val cab = LatLng(35.88, 14.5)
        awaitUntil { main.navController.currentDestination?.id == R.id.trackingRideOngoingFragment && cab in main.googleMap!!.shownMarkers.map { it.position } }
        // The camera moves to show the cab and the airport, the stop it drives to; the ride screen stays
        val framed = LatLngBounds.builder().include(cab).include(LatLng(airport.latitude, airport.longitude)).build().center
        assertTrue(main.googleMap!!.cameraPosition.target != framed)
        main.findViewById<View>(R.id.btnMyLocation)!!.performClick()
        assertEquals(framed, main.googleMap!!.cameraPosition.target)
        idle()
        assertEquals(R.id.trackingRideOngoingFragment, main.navController.currentDestination?.id)
    }

    @Test
    fun aCustomerWhoDidNotShowUpSeesTheNoShowFee() {
        val booking = dispatchedRide("CAB_ARRIVED_AT_PICKUP", cabLatitude = 35.91)
        openMain()
        awaitUntil { shown(R.id.txtDriverHere) }
        // The driver gave up waiting: the next poll brings the fee
        backend.bookings.advance(booking.id, "NO_SHOW")
        idle(Duration.ofSeconds(10))
        awaitUntil { main.navController.currentDestination?.id == R.id.noShowFeeDialog && dialog()?.view != null }
        val nodes = semantics(dialog()!!.view!!)
        val shown = texts(nodes).joinToString(" ")
        assertTrue(shown, shown.startsWith("No-show") && shown.contains("€5.00"))
    }

    @Test
    fun aRidesCardPaymentTheIssuerAsksToConfirmIsConfirmedOnItsPage() {
        val booking = dispatchedRide("TRIP_ONGOING", paymentMethod = "CARD")
        backend.payments.cards[customer.id] = mutableListOf(StoredCard("card-1", "4917610000000000", "03", "2030", "Maria Borg"))
        openMain()
        awaitUntil { shown(R.id.txtPaymentMethod) }
        // The issuer asks the customer to confirm the ride's payment; the push of that opens its page
        backend.askPaymentConfirmation(customer.id, booking.id)
        push("PAYMENT_SCA_ACTION_REQUIRED", booking.id)
        var page: Intent? = null
        awaitUntil { StartProgram.nextStarted()?.also { page = it } != null }
        assertEquals(Intent.ACTION_VIEW, page!!.action)
        // Approved there, the browser comes back to the app with the issuer's result, and the payment goes through
        shadowOf(main).receiveResult(page, Activity.RESULT_OK, StartProgram.approveOnIssuersPage(page!!.dataString!!))
        awaitUntil { backend.payments.bookingPayments[booking.id.toString()]!!["state"].asString == "AUTHORISED" }
    }

    @Test
    fun aPaymentChangeTheBackendRefusesKeepsThePaymentAndSaysSo() {
        val booking = dispatchedRide("TRIP_ONGOING")
        backend.payments.cards[customer.id] = mutableListOf(StoredCard("card-1", "4111111111111111", "03", "2030", "Maria Borg"))
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).creditCardDao().insert(listOf(CreditCard("card-1", "1111", 1, "Visa")))
        openMain()
        awaitUntil { text(R.id.txtPaymentMethod) == "Cash" }
        main.findViewById<View>(R.id.priceContainer)!!.performClick()
        val methods = { main.supportFragmentManager.fragments.filterIsInstance<PaymentMethodsSheet>().singleOrNull()?.view?.findViewById<RecyclerView>(R.id.recyclerView) }
        awaitUntil { methods()?.childCount == 2 }
        // The ride has just ended on the platform: too late to change how it is paid
        backend.bookings.advance(booking.id, "COMPLETED")
        methods()!!.getChildAt(1).findViewById<View>(R.id.radioPaymentMethod)!!.performClick()
        awaitUntil { shownTexts().contains("Could not change the payment method") }
        assertEquals("CASH", booking.paymentMethod)
        assertEquals("Cash", text(R.id.txtPaymentMethod))
    }

    /**
     * An ASAP booking of the customer from Mosta to the airport, dispatched to Mark Camilleri's cab (TAXI 123, at
     * [cabLatitude]) and moved on to [state].
     */
    private fun dispatchedRide(state: String, cabLatitude: Double = 35.9, paymentMethod: String = "CASH"): BookingStore.Booking {
        val cab = backend.fleet.addCab("malta", "STANDARD", cabLatitude, 14.5, id = "TAXI 123")
        val booking = backend.bookings.add(customer.id, "RESERVED", listOf(mosta, airport), OffsetDateTime.now(), asap = true, paymentMethod = paymentMethod)
        backend.bookings.dispatch(booking.id, cab, "Mark Camilleri")
        backend.bookings.advance(booking.id, state)
        return booking
    }

    private fun openMain() {
        main = StartProgram.open(StartProgram.launch(backend, Intent(Intent.ACTION_MAIN)).first())
    }

    /** The backend's push for a booking, as Firebase Messaging hands it to the app's push service. */
    @Suppress("UNCHECKED_CAST")
    private fun push(type: String, bookingId: Int) {
        val app = RuntimeEnvironment.getApplication()
        val named = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
        val service = Robolectric.buildService(Class.forName(named.single().serviceInfo.name) as Class<FirebaseMessagingService>).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("notifType", type)
            putString("bookingId", bookingId.toString())
            putString("title", "Your ride")
            putString("message", type)
            putString("sender", "platform")
        }))
    }

    /** The dialog shown over the tracking screens. */
    private fun dialog() = main.supportFragmentManager.findFragmentById(R.id.overlayContainer)!!.childFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()

    /** What a Compose view shows, as its semantics nodes. */
    private fun semantics(view: View) = ((view as ComposeView).getChildAt(0) as RootForTest).semanticsOwner.getAllSemanticsNodes(true)

    /** The texts that [nodes] show. */
    private fun texts(nodes: List<SemanticsNode>) = nodes.flatMap { it.config.getOrElse(SemanticsProperties.Text) { emptyList() } }.map { it.text }

    private fun click(nodes: List<SemanticsNode>, label: String) =
        nodes.first { label in texts(listOf(it)) }.config[SemanticsActions.OnClick].action!!()

    /** The texts of every window shown (screens, dialogs, banners). */
    private fun shownTexts(): List<String> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val roots = global.getDeclaredField("mRoots").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<*>
        fun texts(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())
        return roots.flatMap { root -> texts(root!!.javaClass.getMethod("getView").invoke(root) as View) }
    }

    private fun text(id: Int) = main.findViewById<TextView>(id)?.text?.toString()

    private fun shown(id: Int) = main.findViewById<View>(id)?.isShown == true

    /** Lets [time] of the app's clock pass (polls and animations run), or just runs what is due. */
    private fun idle(time: Duration = Duration.ZERO) = shadowOf(Looper.getMainLooper()).idleFor(time)
}
