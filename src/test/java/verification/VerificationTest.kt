package verification

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import backend.MAX_VERIFICATION_SESSIONS
import backend.StandInBackend
import backend.VerificationSession
import backend.verificationFlow
import com.ecabsmobileapplication.R
import com.evnevik.customer.feature.main.MainActivity
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import start.StartProgram
import tenant2.TenantRegions

/** Identity verification from the main screen, on the stand-in's sessions. */
@RunWith(RobolectricTestRunner::class)
class VerificationTest {

    /**
     * Started when the test object is built; JUnit builds one per test method, so each test gets
     * its own backend, which tearDown closes.
     */
    private val backend = StandInBackend().start()
    /**
     * Set by openMain; the session-limit test reads its id, so openMain must run before it.
     */
    private lateinit var customer: StandInBackend.Customer

    /**
     * The view models of the main screen's own factory come from Android's one AndroidViewModelFactory,
     * which keeps the application of the test that made it first: each test starts with none.
     */
    @Before
    fun setUp() {
        // Sets the static field to null by reflection, so the field name must match the lifecycle
        // library's own.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun tearDown() {
        StartProgram.close(backend)
    }

    /** A signed-in customer of a tenant with a verification profile, on the main screen. */
    private fun openMain(afterRegistration: Boolean = false): ActivityController<MainActivity> {
        customer = StartProgram.signIn(backend)
        // The profile is written before launch so MainActivity finds it when it opens;
        // afterRegistration goes into the JSON as a bare true or false.
        backend.tenants["malta"]!!.getAsJsonObject("config").add("verifications", JsonParser.parseString(
            """{"profiles":[{"slug":"gender-female-verification","showAfterRegistration":$afterRegistration}]}"""))
        TenantRegions.tenantCode = "malta"
        // single() fails the test unless the launch yields exactly one intent.
        val intent = StartProgram.launch(backend, Intent(Intent.ACTION_MAIN)).single()
        // The extra MainActivity reads when registration hands over to it
        if (afterRegistration) intent.putExtra("directed_from_registration", true)
        // Opened as StartProgram.open does, keeping the controller to come back to the screen later
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { StartProgram.waitUntil(500) { false } }
    }

    /** The drawer's verification entry, tapped. */
    private fun MainActivity.openVerification() {
        findViewById<View>(R.id.navVerification)!!.performClick()
    }

    /**
     * Null when the view is absent, so awaitUntil keeps waiting instead of throwing.
     */
    private fun MainActivity.statusText() = findViewById<TextView>(R.id.txtVerificationStatus)?.text?.toString()

    @Test
    fun verificationCreatesASessionOpensItsFlowAndShowsItsStatus() {
        val controller = openMain()
        val main = controller.get()
        val viewModel = ViewModelProvider(main)[TripViewModel::class.java]
        assertEquals(1, viewModel.notificationCount.value)

        main.openVerification()
        StartProgram.awaitUntil { main.statusText() == "Verification status: Created" }
        // single() also checks that the tap created exactly one session.
        val session = backend.verificationSessions.values.single()
        assertEquals("gender-female-verification", session.slug)
        val flow = StartProgram.nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, flow.action)
        // baseUrl is joined without a separator, so it must end in a slash.
        assertEquals(Uri.parse("${backend.baseUrl}verification-flow/${session.id}"), flow.data)
        assertEquals(0, viewModel.notificationCount.value)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.btnContinueVerification)!!.visibility)

        // The person goes through the service's flow and comes back
        backend.verificationFlow(session.id, "submitted")
        // Pausing and resuming brings the screen back to the foreground, where it shows the
        // "Submitted" status the backend now holds.
        controller.pause().resume()
        StartProgram.awaitUntil { main.statusText() == "Verification status: Submitted" }
    }

    @Test
    fun aTenantProfileShownAfterRegistrationStartsTheVerificationWhenMainOpens() {
        openMain(afterRegistration = true)
        StartProgram.awaitUntil { backend.verificationSessions.isNotEmpty() }
        val session = backend.verificationSessions.values.single()
        // The flow starts asynchronously after main opens, so the test waits for the started
        // activity before nextStarted takes it.
        StartProgram.awaitUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        assertEquals(Uri.parse("${backend.baseUrl}verification-flow/${session.id}"), StartProgram.nextStarted()!!.data)
    }

    @Test
    fun pastTheSessionLimitTheScreenSaysSoAndOpensNothing() {
        val main = openMain().get()
        // Fills the customer's quota with declined sessions, so the next request is over the
        // limit.
        repeat(MAX_VERIFICATION_SESSIONS) {
            backend.verificationSessions["old$it"] = VerificationSession("old$it", customer.id, "gender-female-verification", "declined")
        }
        main.openVerification()
        StartProgram.awaitUntil { main.statusText() == main.getString(R.string.verification_error_retry_limit) }
        // The unchanged count shows that no new session was created.
        assertEquals(MAX_VERIFICATION_SESSIONS, backend.verificationSessions.size)
        assertEquals(null, StartProgram.nextStarted())
        assertEquals(View.GONE, main.findViewById<View>(R.id.btnContinueVerification)!!.visibility)
    }
}
