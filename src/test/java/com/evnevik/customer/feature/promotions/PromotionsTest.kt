package com.evnevik.customer.feature.promotions

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.StandInBackend
import backend.addPromotion
import com.ecabsmobileapplication.R
import com.evnevik.customer.feature.main.MainActivity
import com.evnevik.customer.feature.promotions.ui.PromotionsActivity
import com.evnevik.customer.feature.settleUntil
import com.evnevik.customer.feature.tenantFeatures
import com.evnevik.customer.feature.view
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.StartProgram
import tenant2.TenantRegions

/** Promotions from the drawer; a promotion code is claimed once, an unknown one is refused. */
@RunWith(RobolectricTestRunner::class)
class PromotionsTest {

    private val backend = StandInBackend().start()

    @After
    fun tearDown() {
        StartProgram.close(backend)
    }

    private fun openMain(): MainActivity {
        // The tenant is set before the launch, so the app starts on the tenant whose features and
        // promotions were seeded.
        TenantRegions.tenantCode = "malta"
        return StartProgram.open(StartProgram.launch(backend, Intent(Intent.ACTION_MAIN)).first())
    }

    @Test
    fun aCodeIsClaimedOnceAndAnUnknownOneIsRefused() {
        val customer = StartProgram.signIn(backend)
        // This turns on the feature that makes the drawer show promotions; without it, the entry
        // is gone.
        backend.tenantFeatures("malta", "PROMOTION_TOOL")
        // fixedValue is in cents: 500 shows as "€5.00 off" once the promotion is claimed.
        val welcome = backend.addPromotion("malta", "Welcome", fixedValue = 500, code = "WELCOME5")
        // A promotion that applies to everyone takes a share of the fare
        backend.addPromotion("malta", "Summer", fixedValue = 0, percent = 15.0)
        val main = openMain()
        settleUntil { main.binding.navDrawer.navPromotions.visibility == View.VISIBLE }
        main.binding.navDrawer.navPromotions.performClick()
        val promotions: PromotionsActivity = StartProgram.open(StartProgram.nextStarted()!!)
        // The list is ready once the percentage promotion shows its 15.0 as "15% off Selected
        // rides".
        settleUntil { "15% off Selected rides" in StartProgram.shownTexts(promotions) }
        val haveACode = promotions.view<View>(R.id.btnPromotionsMainHaveAPromoCode)
        settleUntil { haveACode.visibility == View.VISIBLE }
        haveACode.performClick()
        settleUntil { promotions.findViewById<View>(R.id.promoCodeInput) != null }

        // Types a code and taps the progress button; both claims below use it.
        fun claim(code: String) {
            promotions.view<EditText>(R.id.promoCodeInput).setText(code)
            promotions.view<View>(R.id.promoCodeProgressButton).performClick()
        }
        claim("NOPE")
        val input = promotions.view<TextInputLayout>(R.id.promoCodeInputLayout)
        settleUntil { input.error != null }
        // An unknown code shows the expired-code text on the input layout, and nothing is claimed
        // for the customer.
        assertEquals(promotions.getString(R.string.enter_promo_code_expired), input.error)
        assertTrue(backend.claimedPromotions[customer.id].isNullOrEmpty())

        // The code is typed in lower case yet matches "WELCOME5", which the success screen shows
        // in capitals.
        claim("welcome5")
        settleUntil { promotions.findViewById<TextView>(R.id.txtPromotionsSuccessCode) != null }
        assertEquals("WELCOME5", promotions.view<TextView>(R.id.txtPromotionsSuccessCode).text.toString())
        assertEquals("€5.00 off", promotions.view<TextView>(R.id.txtPromotionsSuccessCodeDescription).text.toString())
        // Exactly one promotion, the coded one, is recorded as claimed.
        assertEquals(setOf(welcome["id"].asString), backend.claimedPromotions[customer.id])

        // Booking a ride goes back to the home map under the promotions
        promotions.view<View>(R.id.btnPromotionsSuccessBookARide).performClick()
        // Booking a ride just finishes the promotions activity.
        settleUntil { promotions.isFinishing }
    }

    @Test
    fun withoutThePromotionToolTheDrawerHidesPromotions() {
        StartProgram.signIn(backend)
        val main = openMain()
        // The entry is GONE, not merely invisible.
        settleUntil { main.binding.navDrawer.navPromotions.visibility == View.GONE }
    }
}
