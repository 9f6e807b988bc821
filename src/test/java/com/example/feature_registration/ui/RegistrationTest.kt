/*
 * Walks the phone sign-up flow against a backend given the Malta tenant before each test: launch,
 * phone page, code page, then the name, email and consent page for an unknown number. The helpers
 * type into RegisterActivity and press Next as a person would. After each click, tap runs the main
 * looper briefly, and waitUntil polls for the next page's view because each page change waits on a
 * backend call. Results are read from the backend's customers, the next started activity, the
 * texts and popups shown, and a backend call made with the stored access token. tearDown resets
 * the leading-zero flag and Firebase.
 */
package com.example.feature_registration.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di.CustomerApplication
import backend.StandInBackend
import backend.verificationCode
import com.ecabsmobileapplication.R
import com.evnevik.customer.feature.main.MainActivity
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.StartProgram
import start.StartProgram.Companion.shownTexts
import start.StartProgram.Companion.waitUntil
import tenant2.TenantRegions

/** A new user signs up (or a known one signs in) with the phone number and the code sent to it. */
@RunWith(RobolectricTestRunner::class)
class RegistrationTest {

    private val backend = StandInBackend().start()
    /**
     * A getter, so the application is read again on each use rather than captured once.
     */
    private val app get() = RuntimeEnvironment.getApplication() as CustomerApplication

    @Before
    fun tenant() {
        // The same four-corner area signIn uses, 35.8 to 36.1 latitude by 14.3 to 14.6 longitude.
        backend.addTenant("malta", "Malta", listOf(35.8 to 14.3, 36.1 to 14.3, 36.1 to 14.6, 35.8 to 14.6))
        // The tenant this build is for (no position under Robolectric)
        TenantRegions.tenantCode = "malta"
    }

    @After
    fun tearDown() {
        StartProgram.close(backend)
        // Removes the flag the malformed-number test sets, so later tests send numbers as typed.
        FirebaseRemoteConfig.getInstance().setValue("login_remove_leading_zeroes_enabled", null)
        FirebaseApp.clearInstancesForTest()
    }

    @Test
    fun newNumberIsRegisteredAndSignedIn() {
        // signUp returns after the final Next; the main screen starts only once the backend has
        // created the customer.
        val screen = signUp("joe@example.com")
        val main = startedScreen()
        assertEquals(MainActivity::class.java.name, main.component?.className)
        assertTrue(main.getBooleanExtra("directed_from_registration", false))
        // No signIn here, so the backend started with no customers and single() proves exactly one
        // was created.
        val customer = backend.customers.values.single()
        // The phone is stored as NUMBER, the device's default +1 followed by the ten digits typed.
        assertEquals(listOf("Joe", "Bloggs", "joe@example.com", NUMBER, "malta"),
            listOf(customer.firstName, customer.lastName, customer.email, customer.mobilePhone, customer.tenantId))
        assertSignedInAs(customer.id)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun knownNumberIsSignedInStraightAfterTheCode() {
        val known = backend.addCustomer("Maria", "Borg", "maria@example.com", "+35699123456", "malta")
        // Picking Malta makes the typed 99123456 into +35699123456, the known customer's number,
        // so the flow stops after the code page.
        requestCode("99123456", country = "Malta")
        // The SMS Retriever hands the message over; the page takes the code from it
        shadowOf(app).grantPermissions(SmsRetriever.SEND_PERMISSION)
        // No code is typed: the page takes it from the message text, which embeds the code the
        // backend issued, so reaching main proves the code was read from the SMS.
        app.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your code is ${backend.verificationCode("+35699123456")}"))

        assertEquals(MainActivity::class.java.name, startedScreen().component?.className)
        // Still one customer: a known number signs in and creates no duplicate.
        assertEquals(1, backend.customers.size)
        assertSignedInAs(known.id)
    }

    @Test
    fun emailInUseShowsItsMessage() {
        // A different number with the same email, so sign-up gets past the code and fails on the
        // email page.
        backend.addCustomer("Joanna", "Bloggs", "joe@example.com", "+35699000000", "malta")
        val screen = signUp("joe@example.com")
        assertTrue(waitUntil { shadowOf(app).latestPopupWindow?.isShowing == true })
        assertEquals("Something went wrong",
            shadowOf(app).latestPopupWindow.contentView.findViewById<TextView>(R.id.txtBannerTitle)!!.text.toString())
        // The email page can be sent again
        assertTrue(screen.findViewById<View>(R.id.btnNext)!!.isClickable)
        // peek leaves the queue untouched and finds no start, so the failure keeps the user on
        // registration.
        assertNull(shadowOf(app).peekNextStartedActivity())
        assertEquals(1, backend.customers.size)
    }

    @Test
    fun wrongCodeShowsItsMessage() {
        val screen = requestCode("2025550123")
        enter(screen, R.id.editVerificationCode, "000000")
        assertTrue(waitUntil { "Wrong code" in shownTexts(screen) })
        assertNull(shadowOf(app).peekNextStartedActivity())
        // Still on the code page, so the code can be typed again.
        assertTrue(screen.findViewById<View>(R.id.editVerificationCode)!!.isShown)
    }

    @Test
    fun malformedNumberShowsItsMessage() {
        val screen = StartProgram.open<RegisterActivity>(StartProgram.launch(backend, Intent(Intent.ACTION_MAIN)).single())
        // The trunk prefix left in is sent as typed, and the backend refuses the number
        enter(screen, R.id.editPhoneNumber, "12025550123")
        assertTrue(waitUntil { "Enter a valid phone number" in shownTexts(screen) })
        // The backend issued no code for the number with the trunk digit kept, +1 followed by all
        // eleven digits typed.
        assertNull(backend.verificationCode("+112025550123"))
        // With Remote Config removing what leads the national number, the same entry gets its code
        FirebaseRemoteConfig.getInstance().setValue("login_remove_leading_zeroes_enabled", "true")
        tap(screen, R.id.btnNext)
        assertTrue(waitUntil { screen.findViewById<View>(R.id.editVerificationCode) != null })
        assertFalse(backend.verificationCode(NUMBER).isNullOrEmpty())
    }

    @Test
    fun resendIsOfferedAgainOnceTheCountdownEnds() {
        val screen = requestCode("2025550123")
        val resend = screen.findViewById<View>(R.id.btnRequestCode)!!
        // The countdown holds the resend back for a minute
        assertTrue(waitUntil { !resend.isEnabled })
        // Advancing the looper's clock by 61 seconds takes it past the minute countdown without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertTrue(resend.isEnabled)
    }

    /** From the launcher to the code page, with [number] entered on the first page (the device's country, +1, or [country] picked). */
    private fun requestCode(number: String, country: String? = null): RegisterActivity {
        val screen = StartProgram.open<RegisterActivity>(StartProgram.launch(backend, Intent(Intent.ACTION_MAIN)).single())
        if (country != null) {
            tap(screen, R.id.btnCountryCode)
            val picker = ShadowDialog.getLatestDialog()
            picker.findViewById<EditText>(R.id.country_code_picker_search)!!.setText(country)
            val rows = picker.findViewById<RecyclerView>(R.id.countries_recycler_view)!!
            // Measuring and laying out the list makes it create its row views, so child 0 is the
            // first match for the search text.
            rows.measure(0, 0)
            rows.layout(0, 0, 480, 800)
            rows.getChildAt(0).performClick()
        }
        enter(screen, R.id.editPhoneNumber, number)
        // The code field appears only after the backend accepts the number and sends a code.
        assertTrue(waitUntil { screen.findViewById<View>(R.id.editVerificationCode) != null })
        return screen
    }

    /** A new number through the four pages, signing up with [email]. */
    private fun signUp(email: String): RegisterActivity {
        val screen = requestCode("2025550123")
        // The code the backend issued for NUMBER; !! fails the test if none was sent.
        enter(screen, R.id.editVerificationCode, backend.verificationCode(NUMBER)!!)
        assertTrue(waitUntil { screen.findViewById<View>(R.id.editFirstName) != null })
        screen.findViewById<EditText>(R.id.editFirstName)!!.setText("Joe")
        enter(screen, R.id.editLastName, "Bloggs")
        screen.findViewById<EditText>(R.id.editEmailAddress)!!.setText(email)
        // Both consents are ticked before the final Next.
        tap(screen, R.id.chkTermsConditions)
        tap(screen, R.id.chkPrivacyPolicy)
        tap(screen, R.id.btnNext)
        return screen
    }

    /** Types [text] into the field and goes on with Next, as a person would. */
    private fun enter(screen: Activity, field: Int, text: String) {
        screen.findViewById<EditText>(field)!!.setText(text)
        tap(screen, R.id.btnNext)
    }

    private fun tap(screen: Activity, id: Int) {
        screen.findViewById<View>(id)!!.performClick()
        // The condition is never true, so this just runs the main looper for 300 ms to let the
        // click's effects settle.
        waitUntil(300) { false }
    }

    private fun startedScreen(): Intent {
        assertTrue(waitUntil { shadowOf(app).peekNextStartedActivity() != null })
        // The earlier peek does not consume the start; this call does, so a later peek sees only
        // the starts after it.
        return shadowOf(app).nextStartedActivity
    }

    /** Session tokens stored that the stand-in takes for the customer's, and the customer kept on the device. */
    private fun assertSignedInAs(customerId: String) {
        val prefs = app.getSharedPreferences("evnevik_prefs", Context.MODE_PRIVATE)
        assertFalse(prefs.getString("pref_refresh_token", null).isNullOrEmpty())
        // A 200 from the customer's profile with the stored access token shows the backend accepts
        // that token as this customer's.
        val profile = URL(backend.baseUrl + "customers/$customerId").openConnection() as HttpURLConnection
        profile.setRequestProperty("Authorization", "Bearer " + prefs.getString("pref_access_token", null))
        assertEquals(200, profile.responseCode)
        assertEquals(customerId, app.component.customerRepository.get().getCustomer()?.customerId)
    }

    private companion object {
        /**
         * The E.164 form of the default +1 with the ten digits the tests type.
         */
        const val NUMBER = "+12025550123"
    }
}
