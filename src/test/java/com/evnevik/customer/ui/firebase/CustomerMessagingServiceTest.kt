/*
 * Tests the push service the manifest registers for FCM, driving it directly under Robolectric
 * against a StandInBackend. Token callbacks are checked by polling the tokens the backend has
 * stored for the signed-in customer. Data messages are checked in three places: the
 * NotificationManager shadow, the local broadcast the open main screen listens for, and the intent
 * a notification tap carries through the launcher. StartProgram.close runs after each test and
 * ends leftover screens, so one test's tenant code and database do not carry into the next.
 */
package com.evnevik.customer.ui.firebase

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import backend.StandInBackend
import com.evnevik.customer.feature.main.MainActivity
import com.evnevik.customer.ui.splash.SplashActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.StartProgram
import tenant2.TenantRegions

/** The push service registers the device's token and shows booking updates, which open the app on the booking. */
@RunWith(RobolectricTestRunner::class)
class CustomerMessagingServiceTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own backend with no
     * customers, tokens or logged requests from another test.
     */
    private val backend = StandInBackend().start()

    @After
    fun tearDown() {
        StartProgram.close(backend)
    }

    /** The service the manifest names for FCM's events, run as FCM runs it: created, then handed tokens and messages. */
    @Suppress("UNCHECKED_CAST")
    private fun service(): FirebaseMessagingService {
        val app = RuntimeEnvironment.getApplication()
        // The service is found by the FCM messaging action, not by class, so the test follows
        // whatever class the manifest declares; single() fails if no service in this package
        // answers the action, or more than one does.
        val named = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
        // create() runs onCreate before any callback, matching FCM's lifecycle, and each call
        // builds a new instance.
        return Robolectric.buildService(Class.forName(named.single().serviceInfo.name) as Class<FirebaseMessagingService>).create().get()
    }

    /**
     * Each pair becomes a string entry in the Bundle, giving a data-only message; a repeated key
     * keeps its last value.
     */
    private fun message(vararg data: Pair<String, String>) =
        RemoteMessage(Bundle().apply { data.forEach { (key, value) -> putString(key, value) } })

    @Test
    fun newTokenReachesTheBackend() {
        val customer = StartProgram.signIn(backend)
        val service = service()
        service.onNewToken("token-1")
        // The upload happens off the main thread, so this polls until the backend holds the token
        // under "ANDROID", failing after the default 60 seconds.
        StartProgram.awaitUntil { backend.deviceTokens[customer.id]?.get("ANDROID") == "token-1" }
        // A second token must replace the stored one, not be ignored once a token is already
        // registered.
        service.onNewToken("token-2")
        StartProgram.awaitUntil { backend.deviceTokens[customer.id]?.get("ANDROID") == "token-2" }
    }

    @Test
    fun rideFinishedShowsItsNotificationRefreshesTheOpenScreenAndATapOpensTheBooking() {
        StartProgram.signIn(backend)
        TenantRegions.tenantCode = "malta"
        // single() asserts the launcher started exactly one screen, and open drives it to resumed
        // so its broadcast receiver is registered before the push.
        StartProgram.open<MainActivity>(StartProgram.launch(backend, Intent(Intent.ACTION_MAIN)).single())
        // The main screen has loaded the customer's bookings once on opening
        StartProgram.awaitUntil { backend.requests.any { it == "GET bookings" } }
        // Clearing the log here means the later "GET bookings" check can only pass on a reload
        // caused by the push.
        backend.requests.clear()

        // This message carries a sender, title and text, unlike the one in the last test, so it is
        // both shown and broadcast.
        service().onMessageReceived(message("notifType" to "RIDEFINISHED", "bookingId" to "42",
            "title" to "Ride finished", "message" to "Thanks for riding with us", "sender" to "platform"))

        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() also asserts the service posted exactly one notification.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("evnevik_channel_booking_updates", notification.channelId)
        assertEquals("Booking updates", manager.getNotificationChannel(notification.channelId).name)
        assertEquals("Ride finished", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Thanks for riding with us", notification.extras.getString(Notification.EXTRA_TEXT))
        // The open main screen's receiver takes the update and loads the customer's bookings again
        StartProgram.awaitUntil { backend.requests.any { it == "GET bookings" } }

        // The tap starts the launcher, which opens the main screen on the booking
        val tap = shadowOf(notification.contentIntent).savedIntent
        // The tap goes through the launcher rather than straight to the main screen, so launching
        // from a notification runs the same routing as an app start.
        assertEquals(SplashActivity::class.java.name, tap.component?.className)
        // Feeding the saved tap intent to launch shows the launcher passes the booking on: the
        // main screen gets action_booking_update with bookingId 42 and notifType RIDEFINISHED from
        // the message data.
        val main = StartProgram.launch(backend, tap).single()
        assertEquals(MainActivity::class.java.name, main.component?.className)
        assertEquals("action_booking_update", main.action)
        assertEquals("42", main.getStringExtra("bookingId"))
        assertEquals("RIDEFINISHED", main.getStringExtra("notifType"))
    }

    @Test
    fun anEarlierBookingsNotificationStillOpensItsOwnBookingAfterAPushForAnotherBooking() {
        StartProgram.signIn(backend)
        TenantRegions.tenantCode = "malta"
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        service().onMessageReceived(message("notifType" to "RIDESTARTED", "bookingId" to "42",
            "title" to "Ride started", "message" to "Your driver is on the way"))
        // Captured while it is the only notification posted, so single() picks the one for booking
        // 42.
        val first = shadowOf(manager).allNotifications.single()
        // Same type, title and text as the first, and only the booking id differs; under Android's
        // rules a matching PendingIntent can take on the newer extras, so the assertions below
        // check that the first tap still carries 42.
        service().onMessageReceived(message("notifType" to "RIDESTARTED", "bookingId" to "43",
            "title" to "Ride started", "message" to "Your driver is on the way"))

        // The tap on the first notification still opens booking 42, not the later 43
        val main = StartProgram.launch(backend, shadowOf(first.contentIntent).savedIntent).single()
        assertEquals(MainActivity::class.java.name, main.component?.className)
        assertEquals("42", main.getStringExtra("bookingId"))
    }

    @Test
    fun aMessageWithoutSenderOrTextIsNeitherBroadcastNorShown() {
        val app = RuntimeEnvironment.getApplication()
        val updates = mutableListOf<Intent>()
        // Listens on the same local action the main screen receives, without any screen open.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) { updates.add(intent) }
        }, IntentFilter("action_booking_update"))
        // Only a type and a booking id: no title, message or sender.
        service().onMessageReceived(message("notifType" to "RIDESTARTED", "bookingId" to "42"))
        // LocalBroadcastManager delivers through the main looper, so idling lets any broadcast
        // arrive before the empty list is asserted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Intent>(), updates)
        assertEquals(0, shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.size)
    }
}
