/*
 * Runs the loyalty programme against a backend that has the LOYALTY feature and a four-tier
 * programme for the tenant, opening the dashboard through its deep link. The joining test fills
 * the opt-in form through the Material date picker and two drop-downs. It then checks both the
 * dashboard's texts and the opt-in the backend received. The other tests check that a customer
 * without rides cannot join, and that the rewards list shows earned rewards while an expired promo
 * voucher is dropped from the device's database.
 */
package com.evnevik.customer.feature.loyalty

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import backend.StandInBackend
import backend.completeRide
import com.ecabsmobileapplication.R
import org.robolectric.RuntimeEnvironment
import storage.AppDatabase
import com.evnevik.customer.data.model.loyalty.Voucher
import com.evnevik.customer.feature.loyalty.ui.activity.LoyaltyMainActivity
import com.evnevik.customer.feature.loyalty.ui.activity.LoyaltyRewardsActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.evnevik.customer.feature.loyaltyProgramme
import com.evnevik.customer.feature.pickFromDropDown
import com.evnevik.customer.feature.settleUntil
import com.evnevik.customer.feature.tenantFeatures
import com.evnevik.customer.feature.view
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.StartProgram
import tenant2.TenantRegions

/** The loyalty programme from its dashboard link: joining, then the tier and points; the rewards. */
@RunWith(RobolectricTestRunner::class)
class LoyaltyTest {

    private val backend = StandInBackend().start()

    @After
    fun tearDown() {
        StartProgram.close(backend)
    }

    private fun openLoyalty(): LoyaltyMainActivity {
        // Set before the launch below, so the app finds them when it starts.
        backend.tenantFeatures("malta", "LOYALTY")
        backend.loyaltyProgramme("malta")
        TenantRegions.tenantCode = "malta"
        // The launch may start more than one screen; the dashboard is the last one.
        val started = StartProgram.launch(backend, Intent(Intent.ACTION_VIEW, Uri.parse("evnevik://loyalty-dashboard")))
        // A finger on the screen: a field taking focus opens its picker once
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        return StartProgram.open(started.last())
    }

    @Test
    fun aCustomerJoinsAndTheDashboardShowsTierAndPoints() {
        val customer = StartProgram.signIn(backend)
        // Twelve completed rides put the customer at Silver, going by the texts asserted below,
        // with 12 of the next tier's 25 rides done.
        repeat(12) { backend.completeRide(customer.id) }
        val loyalty = openLoyalty()
        val join = loyalty.view<View>(R.id.btnJoin)
        // Waits until the button is both shown and enabled, since a click on a disabled button
        // does nothing.
        settleUntil { join.isShown && join.isEnabled }
        join.performClick()
        settleUntil { loyalty.findViewById<View>(R.id.dateInput) != null }

        // Focus on the date field opens its picker, found in the form's child fragment manager.
        loyalty.view<View>(R.id.dateInput).requestFocus()
        lateinit var picker: MaterialDatePicker<*>
        settleUntil {
            val form = loyalty.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager
            form.fragments.filterIsInstance<MaterialDatePicker<*>>().firstOrNull()?.also { picker = it } != null
        }
        val dialog = picker.requireDialog().window!!.decorView
        // Switches the picker from the calendar to text input, so that a date can be typed.
        dialog.findViewById<View>(com.google.android.material.R.id.mtrl_picker_header_toggle)!!.performClick()
        settleUntil { firstEditText(dialog) != null }
        // Typed as month/day/year; the opt-in below is checked for the same day in year-month-day
        // form.
        firstEditText(dialog)!!.setText("03/15/1990")
        dialog.findViewById<View>(com.google.android.material.R.id.confirm_button)!!.performClick()
        // Each drop-down is awaited until it has its adapter of choices, then opened, and the row
        // is picked in its popup window.
        for ((field, choice) in listOf(R.id.firstDropdown to "FEMALE", R.id.secondDropdown to "Italian")) {
            val dropDown = loyalty.view<MaterialAutoCompleteTextView>(field)
            settleUntil { dropDown.adapter != null }
            dropDown.requestFocus()
            dropDown.showDropDown()
            settleUntil { dropDown.isPopupShowing }
            pickFromDropDown(choice)
        }
        // Submitting needs the terms box ticked, so the submit button is awaited until it enables.
        loyalty.view<View>(R.id.checkTerms).performClick()
        val submit = loyalty.view<View>(R.id.submitButton)
        settleUntil { submit.isEnabled }
        submit.performClick()

        // The points card being shown means the dashboard has replaced the form.
        settleUntil { loyalty.findViewById<View>(R.id.txtCardPointsNumber)?.isShown == true }
        assertEquals("You are Silver", loyalty.view<TextView>(R.id.txtTitle).text.toString())
        assertEquals("0", loyalty.view<TextView>(R.id.txtCardPointsNumber).text.toString())
        assertEquals("12 of 25 rides", loyalty.view<TextView>(R.id.txtCardRidesTitle).text.toString())
        // The backend keeps the opt-in as it was sent, so its fields show how the form's values
        // were encoded.
        val optIn = backend.loyaltyAccounts.getValue(customer.id).optIn!!
        assertEquals("1990-03-15", optIn["date_of_birth"].asString)
        assertEquals("FEMALE", optIn["gender_code"].asString)
        assertEquals("Italian", optIn["nationality"].asString)
    }

    @Test
    fun aCustomerWithoutRidesCannotJoinYet() {
        StartProgram.signIn(backend)
        val loyalty = openLoyalty()
        val join = loyalty.view<View>(R.id.btnJoin)
        settleUntil { join.isShown }
        assertFalse(join.isEnabled)
    }

    @Test
    fun rewardsListTheEarnedVouchersAndDropAnExpiredPromoVoucher() {
        val customer = StartProgram.signIn(backend)
        backend.tenantFeatures("malta", "LOYALTY")
        backend.loyaltyProgramme("malta")
        backend.completeRide(customer.id)
        // A non-null opt-in lets the dashboard open with the rewards button and points rather than
        // the join form.
        backend.loyaltyAccounts.getValue(customer.id).optIn = JsonObject()
        // 1,200 points at Bronze: one free ride and 200 points over
        repeat(2) { backend.completeRide(customer.id, fare = 600) }
        val loyalty = openLoyalty()
        val rewards = loyalty.view<View>(R.id.btnRewards)
        settleUntil { rewards.isShown }
        assertEquals("200", loyalty.view<TextView>(R.id.txtCardPointsNumber).text.toString())
        val vouchers = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).voucherDao()
        // A PROMO voucher with a timestamp in the past, written straight into the device's
        // database before the rewards open.
        vouchers.insert(Voucher("v1", "Spring ride", false, false, true, false, "Spring ride", 1, "2020-01-01T00:00:00Z", "SPRING", "", "PROMO"))
        rewards.performClick()

        val list: LoyaltyRewardsActivity = StartProgram.open(StartProgram.nextStarted()!!)
        val rows = list.view<RecyclerView>(R.id.rvRewards)
        settleUntil { rows.childCount > 0 }
        // Only the earned free ride is listed; the promo voucher is absent.
        assertEquals(listOf("Free ride"), (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.txtRewardTitle)!!.text.toString() })
        // Opening the rewards also removed the expired voucher from the database.
        assertNull(vouchers.getVoucher())
    }

    /**
     * A depth-first search for the first EditText, used to find the picker's text input.
     */
    private fun firstEditText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { firstEditText(view.getChildAt(it)) }
        else -> null
    }
}
