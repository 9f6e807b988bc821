package com.evnevik.customer.feature.profile

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.di.CustomerApplication
import backend.StandInBackend
import backend.verificationCode
import com.ecabsmobileapplication.R
import com.evnevik.customer.feature.main.MainActivity
import com.evnevik.customer.feature.profile.ui.ProfileActivity
import com.evnevik.customer.feature.profile.ui.view.ProfileMenuItemView
import com.example.feature_registration.ui.RegisterActivity
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.StartProgram
import start.StartProgram.Companion.awaitUntil
import tenant2.TenantRegions

/** The profile from the drawer; its fields and phone number changed, sign-out and account deletion. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    /**
     * The backend starts when the field is initialised, so once per test, since JUnit builds a new
     * instance for each test method; tearDown closes it again.
     */
    private val backend = StandInBackend().start()
    private val app = RuntimeEnvironment.getApplication() as CustomerApplication
    /**
     * This is the backend's own record of the signed-in customer, so the assertions read the
     * server's changes straight from it after each save.
     */
    private lateinit var customer: StandInBackend.Customer
    private lateinit var profile: ProfileActivity

    @After
    fun tearDown() {
        StartProgram.close(backend)
    }

    /** A returning customer: the launcher opens main, whose drawer opens the profile. */
    private fun openProfile() {
        // The customer signs in before the launch, so the launcher finds a session and opens main
        // instead of registration.
        customer = StartProgram.signIn(backend)
        TenantRegions.tenantCode = "malta"
        // launch returns the started intents, and the first one is opened as main.
        val main = StartProgram.open<MainActivity>(StartProgram.launch(backend, Intent(Intent.ACTION_MAIN))[0])
        main.binding.navDrawer.navProfile.performClick()
        // This is the intent that the drawer's profile entry started; `!!` fails the test if
        // nothing was started.
        profile = StartProgram.open(StartProgram.nextStarted()!!)
    }

    private fun view(id: Int): View = profile.findViewById<View>(id)!!

    /**
     * The cast fails the test if the row is not a ProfileMenuItemView.
     */
    private fun subtitle(row: Int): String = (view(row) as ProfileMenuItemView).subtitle

    /** Opens the edit screen of [row], types [value] and saves it. */
    private fun edit(row: Int, value: String) {
        view(row).performClick()
        // The edit screen is shown inside the same profile activity, so the wait polls that
        // activity until the field appears.
        awaitUntil { profile.findViewById<View>(R.id.editData) != null }
        (view(R.id.editData) as EditText).setText(value)
        view(R.id.btnSave).performClick()
    }

    /**
     * This is a getter, so each read asks the repository again; after sign-out or deletion it
     * returns null.
     */
    private val cached get() = app.component.customerRepository.get().getCustomer()

    @Test
    fun nameAndEmailAreSavedOnTheServerAndInTheCache() {
        openProfile()
        assertEquals("Maria", subtitle(R.id.btnFirstName))
        edit(R.id.btnFirstName, "Marija")
        // Waits until the profile rows are back after the save, because the next edit clicks a row
        // that does not exist while the edit screen is shown.
        awaitUntil { profile.findViewById<View>(R.id.btnFirstName) != null }
        edit(R.id.btnEmail, "Marija.Borg@example.com")
        awaitUntil { profile.findViewById<View>(R.id.btnEmail) != null }

        assertEquals("Marija", subtitle(R.id.btnFirstName))
        assertEquals("marija.borg@example.com", subtitle(R.id.btnEmail))
        assertEquals("Marija" to "marija.borg@example.com", customer.firstName to customer.email)
        assertEquals("Marija" to "marija.borg@example.com", cached!!.firstName to cached!!.email)
    }

    @Test
    fun emailOfAnotherCustomerIsRefused() {
        openProfile()
        // A second customer already holds the email that Maria will ask for.
        backend.addCustomer("Joe", "Vella", "joe@example.com", "+35699000001", "malta")
        edit(R.id.btnEmail, "joe@example.com")

        // The refusal appears as a popup banner on the application, not as an error on the field.
        awaitUntil { shadowOf(app).latestPopupWindow != null }
        val banner = shadowOf(app).latestPopupWindow.contentView.findViewById<TextView>(R.id.txtBannerTitle)!!
        assertEquals(profile.getString(R.string.change_profile_error_existing_email), banner.text.toString())
        // Neither the server nor the cache takes the refused email.
        assertEquals("maria@example.com", customer.email)
        assertEquals("maria@example.com", cached!!.email)
    }

    /** Asks for a code for the new [number] (Malta's code is the device's), which opens the code entry. */
    private fun askCodeFor(number: String) {
        view(R.id.btnPhone).performClick()
        // The phone entry replaces the profile rows in the same activity.
        awaitUntil { profile.findViewById<View>(R.id.editPhoneNumber) != null }
        // Nothing typed yet: Update cannot be tapped
        assertFalse(view(R.id.btnUpdate).isEnabled)
        (view(R.id.editPhoneNumber) as EditText).setText(number)
        view(R.id.btnUpdate).performClick()
        // The code entry appears only after the request for a code has been made.
        awaitUntil { profile.findViewById<View>(R.id.pinView) != null }
    }

    @Test
    @Config(qualifiers = "en-rMT")
    fun phoneIsChangedWithTheCodeFromTheSms() {
        openProfile()
        askCodeFor("99765432")
        // Play services hands the SMS over; it holds the permission that the receiver asks of the sender
        shadowOf(app).grantPermissions(SmsRetriever.SEND_PERMISSION)
        profile.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your code: ${backend.verificationCode("+35699765432")}"))
        awaitUntil { profile.findViewById<View>(R.id.btnPhone) != null }

        // The new number reaches the screen, the server and the cache alike.
        assertEquals("+35699765432", subtitle(R.id.btnPhone))
        assertEquals("+35699765432", customer.mobilePhone)
        assertEquals("+35699765432", cached!!.mobilePhone)
    }

    @Test
    @Config(qualifiers = "en-rMT")
    fun wrongCodeIsRefused() {
        openProfile()
        askCodeFor("99765432")
        // Each digit one off the code sent
        val wrong = backend.verificationCode("+35699765432")!!.map { '0' + (it - '0' + 1) % 10 }.joinToString("")
        (view(R.id.pinView) as EditText).setText(wrong)
        // No button is tapped, so filling the code field is what starts the check. For example, a
        // code "1239" becomes "2340", with 9 wrapping round to 0.
        awaitUntil { view(R.id.txtVerificationCodeError).visibility == View.VISIBLE }

        // The phone stays at the number the customer had before, on the server and in the cache.
        assertEquals("+35699123456", customer.mobilePhone)
        assertEquals("+35699123456", cached!!.mobilePhone)
    }

    /** The launcher that the app restarts after the session ends. */
    private fun assertSignedOutToRegistration() {
        val restart = StartProgram.nextStarted()!!
        // Launching the restart through the launcher yields exactly one activity, registration.
        assertEquals(listOf(RegisterActivity::class.java.name), StartProgram.launch(backend, restart).map { it.component?.className })
        // The stored access token is gone from the app's preferences.
        assertNull(app.getSharedPreferences("evnevik_prefs", Context.MODE_PRIVATE).getString("pref_access_token", null))
        assertNull(cached)
    }

    @Test
    fun signOutEndsOnRegistrationWithTheStoresCleared() {
        openProfile()
        view(R.id.btnSignOut).performClick()
        // Sign-out asks for confirmation in an AlertDialog, and its positive button confirms.
        awaitUntil { ShadowDialog.getLatestDialog() != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitUntil { true }

        assertSignedOutToRegistration()
        // Signing out leaves the customer on the server as it was.
        assertEquals(customer, backend.customers[customer.id])
    }

    @Test
    fun deletedAccountIsGoneFromTheServer() {
        openProfile()
        view(R.id.btnDeleteAccount).performClick()
        // The first delete screen is ready once its action button carries the delete-account
        // label.
        awaitUntil { profile.findViewById<TextView>(R.id.btnAction)?.text == profile.getString(R.string.profile_delete_account) }
        view(R.id.btnAction).performClick()
        awaitUntil { profile.findViewById<View>(R.id.confirmInput) != null }
        (view(R.id.confirmInput) as EditText).setText("Delet")
        // A partial word, "Delet", keeps the delete button disabled; only "delete" enables it.
        assertFalse(view(R.id.deleteButton).isEnabled)
        (view(R.id.confirmInput) as EditText).setText("delete")
        view(R.id.deleteButton).performClick()
        // Deletion ends the session by starting the app's restart, which
        // assertSignedOutToRegistration then launches.
        awaitUntil { shadowOf(app).peekNextStartedActivity() != null }

        assertSignedOutToRegistration()
        // The customer's record is gone from the backend.
        assertNull(backend.customers[customer.id])
    }
}
