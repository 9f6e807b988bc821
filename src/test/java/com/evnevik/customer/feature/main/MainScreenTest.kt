/*
 * Runs the main screen under Robolectric with a signed-in customer on the malta tenant and a
 * device position given through a system property. Tests reach the screen through a launcher or
 * shortcut intent. They then wait on the pickup marker, the map's markers, the navigation
 * destination or the backend's request log. Waits whose condition never holds let time pass, so
 * that a later check can prove something did not happen. The permission flow is driven by granting
 * through the application shadow and by calling onRequestPermissionsResult directly.
 */
package com.evnevik.customer.feature.main

import android.Manifest
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.provider.Settings
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import app.di.CustomerApplication
import backend.BookingStore
import backend.StandInBackend
import com.ecabsmobileapplication.R
import com.evnevik.customer.data.model.table.SavedPlace
import com.evnevik.customer.feature.payments.ui.PaymentActivity
import com.evnevik.customer.feature.tenantFeatures
import com.evnevik.customer.feature.profile.ui.ProfileActivity
import com.evnevik.customer.feature.rides.ui.RidesActivity
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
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
import start.StartProgram.Companion.waitUntil
import storage.AppDatabase
import tenant2.TenantRegions
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** The home map a returning customer reaches from the launcher, its permissions and its drawer. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    private val backend = StandInBackend().start()
    private lateinit var customer: StandInBackend.Customer
    /**
     * Read on each use, so it is always the application Robolectric set up for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as CustomerApplication

    @Before
    fun signIn() {
        customer = StartProgram.signIn(backend)
        // The tenant this build is for; the device stands in the square the gazetteer knows
        TenantRegions.tenantCode = "malta"
        // The position the device reports, which is where the tests expect the pickup at 35.9,
        // 14.5.
        System.setProperty("location.position", "35.9,14.5")
    }

    @After
    fun tearDown() {
        StartProgram.close(backend)
        // Cleared so that no later test inherits a position.
        System.clearProperty("location.position")
    }

    /**
     * The first intent the launch starts is the main screen.
     */
    private fun openMain(): MainActivity =
        StartProgram.open(StartProgram.launch(backend, Intent(Intent.ACTION_MAIN)).first())

    private fun grantLocation() =
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    @Test
    fun homeMapShowsThePickupWithItsWaitingTimeAndTheCabsAround() {
        grantLocation()
        // A standard cab 1.1 km north (3 minutes at city speed) and an XL one further off
        val standard = backend.fleet.addCab("malta", "STANDARD", 35.91, 14.5)
        val xl = backend.fleet.addCab("malta", "XL", 35.95, 14.52)
        val main = openMain()
        // The nearest cab's 3 minutes on the pickup marker show that the cab data has reached the
        // screen.
        awaitUntil { main.mapView?.pickupMarkerView?.findViewById<TextView>(R.id.txtMins)?.text == "3" }

        val pickup = main.mapView!!.pickupMarkerView!!
        assertEquals(LatLng(35.9, 14.5), pickup.location)
        // The address the gazetteer holds for the exact device position.
        assertEquals("Triq il-Kbira 12, Mosta", pickup.findViewById<TextView>(R.id.txtPickupAddress)!!.text)
        assertEquals(LatLng(35.9, 14.5), main.googleMap!!.cameraPosition.target)
        // Both cabs are shown, the XL one included, although it is further off.
        awaitUntil { main.googleMap!!.shownMarkers.size == 2 }
        assertEquals(setOf(LatLng(standard.latitude, standard.longitude), LatLng(xl.latitude, xl.longitude)),
            main.googleMap!!.shownMarkers.map { it.position }.toSet())
    }

    @Test
    fun fullyBookedHomeMapShowsNoWaitingTimeAndNoCabs() {
        grantLocation()
        // The device stands in the tenant's area, kilometres from any place the gazetteer knows
        System.setProperty("location.position", "35.95,14.42")
        // The only cab is busy with another customer
        backend.fleet.addCab("malta", "STANDARD", 35.91, 14.5).status = "PICKED_UP"
        val main = openMain()
        // Waits until the address is filled in at all before checking what it says.
        awaitUntil { main.mapView?.pickupMarkerView?.findViewById<TextView>(R.id.txtPickupAddress)?.text?.isNotEmpty() == true }
        // The pickup takes the street of the nearest known place
        assertEquals("Triq il-Kbira, Mosta", main.mapView!!.pickupMarkerView!!.findViewById<TextView>(R.id.txtPickupAddress)!!.text)
        // The condition never holds, so this waits the full second, giving a waiting time or cab
        // markers time to appear before their absence is checked.
        waitUntil(1000) { false }
        // With the only cab busy, no waiting time is shown.
        assertEquals(View.GONE, main.mapView!!.pickupMarkerView!!.findViewById<View>(R.id.layoutWaitingTime)!!.visibility)
        assertTrue(main.googleMap!!.shownMarkers.isEmpty())
    }

    @Test
    fun locationDeniedThenGrantedInTheSettingsReachesTheHomeMapWithThePickup() {
        // Notifications are off on this device, so they are asked for after the location
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        // Built with Robolectric's controller so that the test can pause and resume the activity
        // later.
        val screen = Robolectric.buildActivity(MainActivity::class.java,
            StartProgram.launch(backend, Intent(Intent.ACTION_MAIN)).first()).setup()
        val main = screen.get()
        fun askForLocation() {
            main.findViewById<View>(R.id.btnMyLocation)!!.performClick()
            // The location request is an overlay destination of the main screen's navigation.
            awaitUntil { main.navController.currentDestination?.id == R.id.overlayPermissionLocationFragment }
            main.findViewById<View>(R.id.btn_turn_on_location)!!.performClick()
        }
        fun skipNotifications() {
            awaitUntil { main.navController.currentDestination?.id == R.id.overlayPermissionNotificationsFragment }
            main.findViewById<View>(R.id.buttonNotificationsSkip)!!.performClick()
            awaitUntil { main.navController.currentDestination?.id == R.id.overlay1MainFragment }
        }

        // Denied, and the system won't ask again: remembered
        askForLocation()
        // Answered by hand, with every requested permission reported as denied.
        val request = shadowOf(main).lastRequestedPermission
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in request.requestedPermissions)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        skipNotifications()
        // The denial is kept in shared preferences, and the next attempt opens the settings
        // instead of asking.
        assertTrue(app.getSharedPreferences("evnevik_prefs", 0).getBoolean("pref_location_dont_ask_again", false))

        // Asked again, the app's settings open; granted there, the screen goes on when it is back
        askForLocation()
        // The second attempt opens the app's details page in the system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, StartProgram.nextStarted()!!.action)
        grantLocation()
        // Pausing and resuming acts as the return from the settings; on resume the screen sees the
        // new grant.
        screen.pause().resume()
        skipNotifications()
        awaitUntil { main.mapView?.pickupMarkerView?.location == LatLng(35.9, 14.5) }
    }

    @Test
    fun reCentreTappedAfterComingBackWithNoPositionKeepsTheHomeMapShown() {
        grantLocation()
        val screen = Robolectric.buildActivity(MainActivity::class.java,
            StartProgram.launch(backend, Intent(Intent.ACTION_MAIN)).first()).setup()
        val main = screen.get()
        awaitUntil { main.mapView?.pickupMarkerView?.location == LatLng(35.9, 14.5) }

        // The app goes to the background, and the device has no position when it comes back
        screen.pause().stop()
        // From here on, the device reports no position.
        System.clearProperty("location.position")
        // Restart and then resume, as when the app comes back to the foreground.
        screen.restart().resume()
        waitUntil(500) { false }
        main.findViewById<View>(R.id.btnMyLocation)!!.performClick()
        waitUntil(500) { false }
        // The tap without a position must not leave the home map's overlay.
        assertEquals(R.id.overlay1MainFragment, main.navController.currentDestination?.id)
        assertTrue(main.findViewById<View>(R.id.btnMyLocation)!!.isShown)
    }

    @Test
    fun drawerEntriesOpenTheirSectionsAndContacts() {
        val main = openMain()
        main.binding.drawerLayout.openDrawer(GravityCompat.START)
        fun tap(id: Int): Intent {
            main.findViewById<View>(id)!!.performClick()
            // Each entry must start some screen or app, so nextStarted is never null here.
            return StartProgram.nextStarted()!!
        }
        assertEquals(ProfileActivity::class.java.name, tap(R.id.navProfile).component?.className)
        assertEquals(RidesActivity::class.java.name, tap(R.id.navRides).component?.className)
        assertEquals(PaymentActivity::class.java.name, tap(R.id.navPayments).component?.className)
        // The call centre's number and the contact address come from Remote Config
        val call = tap(R.id.navCall)
        assertEquals(Intent.ACTION_DIAL, call.action)
        // The dialled number is whatever Remote Config holds, so the expected value is read from
        // there too.
        assertEquals(Uri.parse("tel:" + FirebaseRemoteConfig.getInstance().getString("call_centre_tel_number")), call.data)
        val mail = tap(R.id.btnDriveWithUs)
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(listOf("support@rideapp.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        // No business account linked: no B2B entry
        assertEquals(View.GONE, main.findViewById<View>(R.id.navB2BAccount)!!.visibility)
    }

    @Test
    fun upcomingRideAndLoyaltyRewardShowOnTheHomeBanners() {
        grantLocation()
        backend.tenantFeatures("malta", "PROMOTION_TOOL", "LOYALTY")
        // A reserved ride three hours ahead, with a pickup and an airport drop-off.
        val ride = backend.bookings.add(customer.id, "RESERVED", listOf(BookingStore.Waypoint(35.9, 14.5, "Triq il-Kbira 12"),
            BookingStore.Waypoint(35.85, 14.48, "Airport", "Luqa")), OffsetDateTime.now().plusHours(3))
        val main = openMain()
        // The container becomes visible only once the upcoming ride has loaded.
        awaitUntil { main.findViewById<View>(R.id.upcomingTripBannerContainer)!!.visibility == View.VISIBLE }

        val title = main.findViewById<TextView>(R.id.bannerTitleText)!!
        assertTrue(title.isShown)
        assertEquals("Scheduled ride", title.text)
        // The day, and the pickup time in the tenant's zone
        val time = ride.pickupTime.atZoneSameInstant(ZoneId.of("Europe/Malta")).format(DateTimeFormatter.ofPattern("H:mm"))
        assertTrue(main.findViewById<TextView>(R.id.bannerSubTitleText)!!.text.endsWith(", $time"))
        val reward = main.findViewById<TextView>(R.id.defaultTitle)!!
        assertTrue(reward.isShown)
        // The loyalty reward banner is shown alongside the ride banner.
        assertEquals("Your reward", reward.text)
    }

    @Test
    fun toHomeShortcutOpensTheBookingToTheHomePlace() {
        grantLocation()
        backend.fleet.addCab("malta", "STANDARD", 35.91, 14.5)
        // The backend's saved places for the customer: one HOME place with its coordinate.
        backend.savedPlaces[customer.id] = java.util.concurrent.CopyOnWriteArrayList(listOf(com.google.gson.JsonObject().apply {
            addProperty("id", "home-1")
            addProperty("name", "Home")
            addProperty("address", "Triq San Pawl 3")
            addProperty("locality", "Naxxar")
            add("coordinate", com.google.gson.JsonObject().apply { addProperty("latitude", 35.913); addProperty("longitude", 14.443) })
            addProperty("addressType", "HOME")
        }))
        // The device holds it too: the app had synced it when it published the shortcut
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).savedPlaceDatabase().insert(
            SavedPlace("home-1", "Home", "Triq San Pawl 3", "Naxxar", 35.913, 14.443, null, SavedPlace.TYPE.HOME))
        // The app was in use a moment before: its home map had found the street there
        val earlier = openMain()
        // The earlier screen must have placed the pickup before it is finished.
        awaitUntil { earlier.mapView?.pickupMarkerView?.location == LatLng(35.9, 14.5) }
        earlier.finish()
        val main: MainActivity = StartProgram.open(
            StartProgram.launch(backend, Intent("com.evnevik.customer.ACTION_TO_HOME")).first())
        awaitUntil { main.navController.currentDestination?.id == R.id.overlay2CabFragment }
        // The cab screen stays once the waiting times and fares at the pickup come in
        awaitUntil { backend.requests.any { it.startsWith("GET prices/coordinates") } }
        // Waits a full second so that fares and waiting times can arrive, after which the screen
        // must still be the cab overlay.
        waitUntil(1000) { false }
        assertEquals(R.id.overlay2CabFragment, main.navController.currentDestination?.id)
        val cabs = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
            .filterIsInstance<com.evnevik.customer.feature.main.booking.overlay.Overlay2CabFragment>().single()
        val booking = cabs.mainViewModel.booking
        // The pickup is the device's position and the drop-off is the home place's coordinate.
        assertEquals(LatLng(35.9, 14.5), booking.pickupWaypoint!!.latLng)
        assertEquals(LatLng(35.913, 14.443), booking.dropoffWaypoint!!.latLng)
    }
}
