package com.evnevik.customer.feature.payments

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import backend.StandInBackend
import com.ecabsmobileapplication.R
import com.evnevik.customer.feature.main.MainActivity
import com.evnevik.customer.feature.payments.ui.fragment.AddCreditCardFragment
import com.evnevik.customer.feature.payments.ui.fragment.CameraPermissionBottomSheet
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.StartProgram
import tenant2.TenantRegions

/** The card is scanned with the camera into the add-card form. */
@RunWith(RobolectricTestRunner::class)
class CardScanTest {

    private val backend = StandInBackend().start()

    @After
    fun tearDown() {
        StartProgram.close(backend)
        System.clearProperty("camera.frame.text")
    }

    /**
     * Takes the last fragment added under the nav host, so a bottom sheet shown over the form is
     * returned instead of the form itself.
     */
    private fun AppCompatActivity.screen(): Fragment =
        (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).childFragmentManager.fragments.last()

    private fun openAddCard(): AppCompatActivity {
        StartProgram.signIn(backend)
        TenantRegions.tenantCode = "malta"
        val main = StartProgram.open<MainActivity>(StartProgram.launch(backend, Intent(Intent.ACTION_MAIN))[0])
        main.findViewById<View>(R.id.navPayments)!!.performClick()
        val payments = StartProgram.open<AppCompatActivity>(StartProgram.nextStarted()!!)
        val list = payments.findViewById<RecyclerView>(R.id.recyclerView)!!
        // The list is given a layout pass so its rows exist as child views; until then childCount
        // stays at zero and there is nothing to tap.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        // The last row is the one that leads to the add-card form, which the next line waits for.
        list.getChildAt(list.childCount - 1).performClick()
        StartProgram.awaitUntil { payments.screen() is AddCreditCardFragment }
        return payments
    }

    @Test
    fun scannedFrameFillsTheAddCardFields() {
        // What the camera sees: the front of the card
        System.setProperty("camera.frame.text", "VISA\n4111 1111 1111 1111\nVALID THRU 12/30\nMARIA BORG")
        val payments = openAddCard()
        // The permission is granted before the camera button is tapped, because the tap is where
        // the check happens; the test below leaves it ungranted and gets the sheet instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA")
        payments.findViewById<View>(R.id.btnCamera)!!.performClick()
        // The fields fill in after the tap has returned, so the test waits until the expiry has
        // text before reading either field.
        StartProgram.awaitUntil { payments.screen() is AddCreditCardFragment && payments.findViewById<EditText>(R.id.editCardDate)?.text?.isNotEmpty() == true }
        assertEquals("4111 1111 1111 1111", payments.findViewById<EditText>(R.id.editCardNumber)!!.text.toString())
        assertEquals("12/30", payments.findViewById<EditText>(R.id.editCardDate)!!.text.toString())
    }

    @Test
    fun withoutCameraPermissionTheScannerAsksFirst() {
        val payments = openAddCard()
        payments.findViewById<View>(R.id.btnCamera)!!.performClick()
        StartProgram.awaitUntil { payments.screen() is CameraPermissionBottomSheet }
        assertTrue(payments.screen().view!!.findViewById<View>(R.id.btnAllow)!!.isShown)
    }

    @Test
    fun locationRefusedForGoodStillLetsTheCameraSheetAskForTheCamera() {
        val payments = openAddCard()
        // Location was refused for good earlier; the camera was never asked for
        payments.getSharedPreferences("evnevik_prefs", 0).edit().putBoolean("pref_location_dont_ask_again", true).commit()
        payments.findViewById<View>(R.id.btnCamera)!!.performClick()
        StartProgram.awaitUntil { payments.screen() is CameraPermissionBottomSheet }
        val allow = payments.screen().view!!.findViewById<TextView>(R.id.btnAllow)!!
        assertEquals(payments.getString(R.string.camera_permission_allow), allow.text.toString())
        // Allow asks the system for the camera rather than sending the customer to the settings
        allow.performClick()
        // Robolectric records the last requestPermissions call on the activity, so this shows that
        // Allow asked the system for the camera and nothing else.
        assertEquals(listOf("android.permission.CAMERA"), shadowOf(payments).lastRequestedPermission?.requestedPermissions?.toList())
        // generateSequence drains every intent started since and stops at the first null, so none
        // of them may open the app's details settings page.
        assertTrue(generateSequence { StartProgram.nextStarted() }.none { it.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS })
    }
}
