package com.evnevik.customer.feature.payments

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.ItemTouchHelper
import com.evnevik.customer.feature.payments.ui.RedirectAuthActivity
import com.google.gson.JsonObject
import com.evnevik.customer.feature.payments.ui.PaymentActivity
import com.evnevik.customer.feature.payments.ui.fragment.AddPreferredPaymentFragment
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import androidx.recyclerview.widget.RecyclerView
import backend.StandInBackend
import backend.payments
import com.ecabsmobileapplication.R
import com.evnevik.customer.feature.main.MainActivity
import com.evnevik.customer.feature.payments.ui.fragment.AddCreditCardFragment
import com.evnevik.customer.feature.payments.ui.fragment.PaymentFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.StartProgram
import tenant2.TenantRegions

/** The customer's payment methods, opened from the drawer of the main screen. */
@RunWith(RobolectricTestRunner::class)
class PaymentMethodsTest {

    private val backend = StandInBackend().start()

    @After
    fun tearDown() {
        StartProgram.close(backend)
    }

    /**
     * The screen opened is the one started by the intent that the payments tap leaves behind, so
     * the tap must come before nextStarted is read.
     */
    private fun openPayments(): AppCompatActivity {
        TenantRegions.tenantCode = "malta"
        val main = StartProgram.open<MainActivity>(StartProgram.launch(backend, Intent(Intent.ACTION_MAIN))[0])
        main.findViewById<View>(R.id.navPayments)!!.performClick()
        return StartProgram.open(StartProgram.nextStarted()!!)
    }

    /**
     * Used when tapping a method has left no intent to reopen the payments screen with.
     */
    private fun openIntent() = PaymentActivity.newIntent(RuntimeEnvironment.getApplication())

    /**
     * The nav host's primary navigation fragment is the current destination, so a test can tell
     * the list from the add-card form.
     */
    private fun AppCompatActivity.screen(): Fragment =
        (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!

    /**
     * The list is laid out again on every call so that rows bound since the last call appear as
     * child views.
     */
    private fun AppCompatActivity.rows(): List<View> {
        val list = findViewById<RecyclerView>(R.id.recyclerView)!!
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Method rows carry their label on a radio button and action rows on a title; a row with
     * neither fails here with a null pointer.
     */
    private fun AppCompatActivity.rowTexts() = rows().map { (it.findViewById<TextView>(R.id.radioPaymentMethod) ?: it.findViewById(R.id.txtListActionTitle))!!.text.toString() }

    /**
     * The fields are set in order (number, expiry, CVV) before the add button is tapped, so the
     * button is enabled once all three are valid.
     */
    private fun AppCompatActivity.enterCard(number: String, expiry: String, cvv: String) {
        val form = screen().requireView()
        form.findViewById<EditText>(R.id.editCardNumber)!!.setText(number)
        form.findViewById<EditText>(R.id.editCardDate)!!.setText(expiry)
        form.findViewById<EditText>(R.id.editCVV)!!.setText(cvv)
        form.findViewById<View>(R.id.btnAddCreditCard)!!.performClick()
    }

    @Test
    fun cardIsAddedListedMadeDefaultAndDeleted() {
        val customer = StartProgram.signIn(backend)
        val payments = openPayments()
        assertEquals(listOf("Cash", "Add credit card"), payments.rowTexts())
        payments.rows().last().performClick()
        StartProgram.awaitUntil { payments.screen() is AddCreditCardFragment }
        payments.enterCard("5555444433331111", "03/30", "737")
        // Waits for the return to the list and for the new card's row, which makes three rows.
        StartProgram.awaitUntil { payments.screen() is PaymentFragment && payments.rowTexts().size == 3 }
        assertEquals(listOf("Cash", "Mastercard •••• 1111", "Add credit card"), payments.rowTexts())
        // single also proves that exactly one card was stored for this customer.
        val stored = backend.payments.cards[customer.id]!!.single()
        assertEquals("5555444433331111", stored.number)

        // Tapping the card makes it the default and closes the screen
        payments.rows()[1].findViewById<View>(R.id.radioPaymentMethod)!!.performClick()
        assertTrue(payments.isFinishing)
        val prefs = payments.getSharedPreferences("evnevik_prefs", 0)
        // The method kind and the stored card's reference are saved under separate keys.
        assertEquals("CARD", prefs.getString("pref_key_payment_method", null))
        assertEquals(stored.reference, prefs.getString("pref_key_payment_selection2", null))

        // Opened again, the card is the chosen method; a swipe removes it on the server and here
        val again = StartProgram.open<AppCompatActivity>(StartProgram.nextStarted() ?: openIntent())
        // The card row's radio button being checked shows that the reopened list picked up the
        // saved choice.
        StartProgram.awaitUntil { again.rows().size == 3 && (again.rows()[1].findViewById<RadioButton>(R.id.radioPaymentMethod))!!.isChecked }
        val list = again.findViewById<RecyclerView>(R.id.recyclerView)!!
        // ItemTouchHelper is itself an item decoration, which is how it is found on the list; its
        // swipe callback is a private field, so it is read by reflection.
        val swipe = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
            .let { helper -> ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback }
        val cashRow = list.findViewHolderForAdapterPosition(0)!!
        val cardRow = list.findViewHolderForAdapterPosition(1)!!
        // Swipe directions sit in bits 8 to 15 of the movement flags, so shifting right by 8 and
        // masking with 0xff reads them; a row swipeable to START would give 16 here, and 0 means
        // the cash row cannot be swiped.
        assertEquals(0, swipe.getMovementFlags(list, cashRow) shr 8 and 0xff)
        // Calling onSwiped directly runs the removal without simulating a drag gesture.
        swipe.onSwiped(cardRow, ItemTouchHelper.START)
        StartProgram.awaitUntil { backend.payments.cards[customer.id]!!.isEmpty() && again.rowTexts() == listOf("Cash", "Add credit card") }
        // Cash is the method again once the removal is saved
        StartProgram.awaitUntil { prefs.getString("pref_key_payment_method", null) == "CASH" }
    }

    @Test
    fun badNumberAndPastExpiryShowTheirMessages() {
        val customer = StartProgram.signIn(backend)
        val payments = openPayments()
        payments.rows().last().performClick()
        StartProgram.awaitUntil { payments.screen() is AddCreditCardFragment }
        val form = payments.screen().requireView()
        val error = form.findViewById<TextView>(R.id.txtError)!!
        // A number that fails the check digit is refused as it is typed; the card cannot be added
        form.findViewById<EditText>(R.id.editCardNumber)!!.setText("5555444433331112")
        assertEquals(View.VISIBLE to "Invalid card number", error.visibility to error.text.toString())
        assertTrue(!form.findViewById<View>(R.id.btnAddCreditCard)!!.isEnabled)
        // A card that expired last year is refused when it is added
        val lastYear = (java.time.Year.now().value - 1) % 100
        payments.enterCard("5555444433331111", "12/%02d".format(lastYear), "737")
        assertEquals(View.VISIBLE to "Invalid expiry date", error.visibility to error.text.toString())
        StartProgram.awaitUntil { true }
        assertTrue(payments.screen() is AddCreditCardFragment)
        // Null rather than an empty list: nothing was ever stored for this customer.
        assertEquals(null, backend.payments.cards[customer.id])
    }

    @Test
    fun addButtonIsDisabledAgainWhenTheLastExpiryOrCardNumberDigitIsDeleted() {
        StartProgram.signIn(backend)
        val payments = openPayments()
        payments.rows().last().performClick()
        StartProgram.awaitUntil { payments.screen() is AddCreditCardFragment }
        val form = payments.screen().requireView()
        val add = form.findViewById<View>(R.id.btnAddCreditCard)!!
        val expiry = form.findViewById<EditText>(R.id.editCardDate)!!
        val number = form.findViewById<EditText>(R.id.editCardNumber)!!
        number.setText("5555444433331111")
        expiry.setText("12/30")
        form.findViewById<EditText>(R.id.editCVV)!!.setText("737")
        assertTrue(add.isEnabled)
        // Deleting the last digit leaves an incomplete expiry, so the card cannot be added
        expiry.text.delete(4, 5)
        assertEquals("12/3", expiry.text.toString())
        assertTrue(!add.isEnabled)
        // So does a card number left one digit short
        expiry.setText("12/30")
        assertTrue(add.isEnabled)
        // The number is shown in groups of four with spaces, 19 characters in all, so index 18 is
        // its last digit.
        number.text.delete(18, 19)
        assertEquals("5555 4444 3333 111", number.text.toString())
        assertTrue(!add.isEnabled)
    }

    @Test
    fun threeDSecureCardCompletesThroughTheDetailsCall() {
        val customer = StartProgram.signIn(backend)
        val payments = openPayments()
        payments.rows().last().performClick()
        StartProgram.awaitUntil { payments.screen() is AddCreditCardFragment }
        payments.enterCard("4917610000000000", "03/30", "737")
        // The issuer asks for 3-D Secure: its page opens in the browser over the redirect screen
        var redirect: Intent? = null
        StartProgram.awaitUntil { StartProgram.nextStarted()?.also { redirect = it } != null }
        // setup takes the redirect screen through create, start and resume, and it is then
        // expected to start the browser.
        val auth = Robolectric.buildActivity(RedirectAuthActivity::class.java, redirect).setup()
        val page = StartProgram.nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals(null, backend.payments.cards[customer.id])
        // The holder approves on the issuer's page, which sends the browser back to the app
        auth.newIntent(StartProgram.approveOnIssuersPage(page.data.toString()))
        StartProgram.awaitUntil { auth.get().isFinishing }
        // The redirect screen's result code and data are handed to the payments screen by hand, as
        // the result of the intent it was started with.
        shadowOf(payments).receiveResult(redirect, shadowOf(auth.get()).resultCode, shadowOf(auth.get()).resultIntent)
        StartProgram.awaitUntil { payments.screen() is PaymentFragment && payments.rowTexts().size == 3 }
        assertEquals("Visa •••• 0000", payments.rowTexts()[1])
        assertEquals("4917610000000000", backend.payments.cards[customer.id]!!.single().number)
    }

    @Test
    fun companyAccountIsListedAndChosen() {
        val customer = StartProgram.signIn(backend)
        // The list shows account_name, while account_id is what gets saved when the account is
        // chosen.
        backend.businessAccounts[customer.id] = mutableListOf(JsonObject().apply {
            addProperty("account_id", "ACME-1"); addProperty("account_name", "Acme Ltd")
        })
        val payments = openPayments()
        assertEquals(listOf("Cash", "Acme Ltd", "Add credit card"), payments.rowTexts())
        payments.rows()[1].findViewById<View>(R.id.radioPaymentMethod)!!.performClick()
        val prefs = payments.getSharedPreferences("evnevik_prefs", 0)
        assertEquals("ACCOUNT" to "ACME-1", prefs.getString("pref_key_payment_method", null) to prefs.getString("pref_key_payment_selection2", null))
    }

    @Test
    fun afterRegistrationThePreferredPaymentCanBeSkipped() {
        StartProgram.signIn(backend)
        // With fromRegistration the area starts on the preferred-payment screen rather than the
        // list.
        val payments = StartProgram.open<AppCompatActivity>(PaymentActivity.newIntent(RuntimeEnvironment.getApplication(), fromRegistration = true))
        assertTrue(payments.screen() is AddPreferredPaymentFragment)
        assertEquals("Add credit card", payments.findViewById<TextView>(R.id.btnAddCreditCard)!!.text.toString())
        shadowOf(payments).clickMenuItem(R.id.menuSkip)
        assertTrue(payments.isFinishing)
    }
}
