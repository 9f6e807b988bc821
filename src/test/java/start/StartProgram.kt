package start

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.google.gson.JsonParser
import app.api.routing.BackendUrls
import app.di.CustomerApplication
import org.robolectric.RuntimeEnvironment
import backend.StandInBackend
import com.evnevik.customer.data.model.table.Customer
import com.evnevik.customer.ui.splash.SplashActivity
import com.evnevik.customer.feature.main.MainActivity
import com.example.feature_registration.ui.RegisterActivity
import tenant2.TenantRegions
import com.evnevik.customer.data.room.EvnevikDatabase
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start command (README): the backend stand-in, then the launcher activity under Robolectric; prints the
 * screen the launcher routes to and what it shows: registration for a new user; -Dstart.user=returning starts
 * as a signed-in customer, who reaches the home map.
 */
@RunWith(RobolectricTestRunner::class)
class StartProgram {

    @Test
    fun start() {
        StandInBackend().start().use { backend ->
            if (System.getProperty("start.user") == "returning") {
                signIn(backend)
                // The tenant this build is for; the device stands in Mosta's square, with location allowed and a
                // free cab a kilometre away
                TenantRegions.tenantCode = "malta"
                if (System.getProperty("location.position") == null) System.setProperty("location.position", "35.9,14.5")
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                backend.fleet.addCab("malta", "STANDARD", 35.91, 14.5)
            }
            val screen = launch(backend, Intent(Intent.ACTION_MAIN))
            val routed = screen.firstOrNull()
            println("Start: SplashActivity routed to ${routed?.component?.className}")
            if (routed != null && routed.component?.className in listOf(RegisterActivity::class.java.name, MainActivity::class.java.name)) {
                val shown = open<Activity>(routed)
                waitUntil(5_000) { shownTexts(shown).any { it.endsWith("Mosta") } }
                println("Shows: " + shownTexts(shown).joinToString(" | "))
            }
        }
    }

    companion object {
        /** A tenant and a customer on [backend], signed in on this device as a returning user. */
        fun signIn(backend: StandInBackend): StandInBackend.Customer {
            // The services are built on first use, so the setting comes first
            System.setProperty(BackendUrls.SETTING, backend.baseUrl)
            backend.addTenant("malta", "Malta", listOf(35.8 to 14.3, 36.1 to 14.3, 36.1 to 14.6, 35.8 to 14.6))
            backend.fleet.addVehicleType("malta", "STANDARD", "Standard", 5)
            backend.fleet.addVehicleType("malta", "XL", "XL", 8, capacity = 6)
            backend.gazetteer.addPlace("Parish Square", "Triq il-Kbira", "12", "Mosta", 35.9, 14.5)
            val customer = backend.addCustomer("Maria", "Borg", "maria@example.com", "+35699123456", "malta")
            val (access, refresh) = backend.issueTokens(customer.id)
            val app = RuntimeEnvironment.getApplication() as CustomerApplication
            app.getSharedPreferences("evnevik_prefs", Context.MODE_PRIVATE).edit()
                .putString("pref_access_token", access).putString("pref_refresh_token", refresh).commit()
            app.component.customerRepository.get().saveCustomer(Customer(customerId = customer.id, firstName = "Old"))
            return customer
        }

        /**
         * Runs the main looper until [done] holds (work on the app's background threads ends there), or fails. The
         * time is generous: Robolectric draws Material shapes slowly on the main thread.
         */
        fun awaitUntil(timeoutMillis: Long = 60_000, done: () -> Boolean) =
            check(waitUntil(timeoutMillis, done)) { "timed out waiting" }

        /** Opens the screen that [intent] starts, as Android would: created, started, resumed and shown; then lets it settle. */
        @Suppress("UNCHECKED_CAST")
        fun <T : Activity> open(intent: Intent): T {
            val screen = Class.forName(intent.component!!.className) as Class<T>
            return Robolectric.buildActivity(screen, intent).setup().get().also { waitUntil(500) { false } }
        }

        /**
         * Ends a test: the screens still open end as Android ends them (their work is cancelled, so none of it runs
         * on into the next test), the stand-in closes, and the state that outlives a test in this JVM is reset.
         */
        fun close(backend: StandInBackend) {
            val screens = ActivityLifecycleMonitorRegistry.getInstance()
            val android = InstrumentationRegistry.getInstrumentation()
            fun end(stage: Stage, step: (Activity) -> Unit) = screens.getActivitiesInStage(stage).toList().forEach { runCatching { step(it) } }
            end(Stage.RESUMED) { android.callActivityOnPause(it) }
            listOf(Stage.STARTED, Stage.PAUSED).forEach { stage -> end(stage) { android.callActivityOnStop(it) } }
            listOf(Stage.CREATED, Stage.STOPPED).forEach { stage -> end(stage) { android.callActivityOnDestroy(it) } }
            // A frame passes, so the work that Compose's main dispatcher has queued runs: Robolectric drops the
            // queue after a test, and a dispatch dropped there would leave Compose's dispatcher waiting for it
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            backend.close()
            TenantRegions.tenantCode = null
            EvnevikDatabase.instance?.close()
            EvnevikDatabase.instance = null
        }

        /** The customer approves on the card issuer's 3-D Secure page at [url]: the intent that sends the browser back to the app. */
        fun approveOnIssuersPage(url: String): Intent {
            val answer = (java.net.URL(url).openConnection() as java.net.HttpURLConnection).run {
                requestMethod = "POST"; doOutput = true
                outputStream.use { it.write("""{"approve":true}""".toByteArray()) }
                inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
            }
            return Intent(Intent.ACTION_VIEW, Uri.parse(JsonParser.parseString(answer).asJsonObject["location"].asString))
        }

        /** The next screen the app asked Android to start. */
        fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

        /** Starts the launcher with [intent] against [backend]; the intents of the screens it starts, in order. */
        fun launch(backend: StandInBackend, intent: Intent): List<Intent> {
            System.setProperty(BackendUrls.SETTING, backend.baseUrl)
            val app = RuntimeEnvironment.getApplication() as CustomerApplication
            Robolectric.buildActivity(SplashActivity::class.java, intent.setClass(app, SplashActivity::class.java)).setup()
            val deadline = System.currentTimeMillis() + 20_000
            while (System.currentTimeMillis() < deadline && shadowOf(app).peekNextStartedActivity() == null) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            shadowOf(Looper.getMainLooper()).idle()
            // Robolectric hands the most recent start first
            return generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()
        }

        /** Runs the main thread until [done] holds or [millis] have passed; whether it held (asked once a turn). */
        fun waitUntil(millis: Long = 10_000, done: () -> Boolean): Boolean {
            val deadline = System.currentTimeMillis() + millis
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return true
                if (System.currentTimeMillis() >= deadline) return false
                Thread.sleep(20)
            }
        }

        /**
         * What [activity] shows a person, top to bottom: each text on screen, an empty field as its hint in
         * brackets, a view without text by its label.
         */
        fun shownTexts(activity: Activity): List<String> {
            fun texts(view: View): List<String> = when {
                !view.isShown -> emptyList()
                view is EditText && view.text.isEmpty() -> listOfNotNull(view.hint?.let { "[$it]" })
                view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
                view.contentDescription != null -> listOf(view.contentDescription.toString())
                view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
                else -> emptyList()
            }
            return texts(activity.window.decorView)
        }
    }
}
