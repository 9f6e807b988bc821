/*
 * Covers two loyalty deep links. The promo code link has its code checked at once, and a voucher
 * is stored in the device's database only when the backend accepts the code. The referral link has
 * a share button that starts a chooser wrapping a text share of the store page. Each test signs in
 * and opens the last screen its link starts.
 */
package com.evnevik.customer.feature.loyalty

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.StandInBackend
import backend.addLoyaltyPromo
import com.ecabsmobileapplication.R
import org.robolectric.RuntimeEnvironment
import storage.AppDatabase
import com.evnevik.customer.feature.loyalty.ui.activity.PromoCodeActivity
import com.evnevik.customer.feature.loyalty.ui.activity.ReferralActivity
import com.evnevik.customer.feature.loyaltyProgramme
import com.evnevik.customer.feature.settleUntil
import com.evnevik.customer.feature.tenantFeatures
import com.evnevik.customer.feature.view
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.StartProgram
import tenant2.TenantRegions
import java.time.Instant

/** A loyalty promo code from its link stores its voucher, an expired one is refused; a friend is referred. */
@RunWith(RobolectricTestRunner::class)
class PromoCodeAndReferralTest {

    private val backend = StandInBackend().start()

    @After
    fun tearDown() {
        StartProgram.close(backend)
    }

    private fun openLink(link: String): List<Intent> {
        TenantRegions.tenantCode = "malta"
        // The tests take the last intent started, which is the screen the link leads to.
        return StartProgram.launch(backend, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    @Test
    fun anExpiredCodeIsRefusedAndAValidOneStoresItsVoucher() {
        StartProgram.signIn(backend)
        backend.tenantFeatures("malta", "LOYALTY")
        backend.loyaltyProgramme("malta")
        // Expired an hour ago, so the backend refuses it.
        backend.addLoyaltyPromo("malta", "SPRING", "Spring ride", Instant.now().minusSeconds(3_600))
        // Still valid for another seven days.
        backend.addLoyaltyPromo("malta", "SUMMER", "Summer ride", Instant.now().plusSeconds(7 * 86_400))
        val promoCode: PromoCodeActivity = StartProgram.open(openLink("evnevik://promo-code?evnevik_code=SPRING").last())
        // The link's code is filled in and checked at once
        val error = promoCode.view<TextView>(R.id.txtError)
        settleUntil { error.isShown }
        assertEquals(promoCode.getString(R.string.promo_code_error), error.text.toString())
        val vouchers = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).voucherDao()
        // A refused code stores no voucher.
        assertNull(vouchers.getVoucher())

        // Typed in lower case, yet the stored voucher still carries SUMMER, so the code is matched
        // without regard to case.
        promoCode.view<EditText>(R.id.editPromoCode).setText("summer")
        promoCode.view<View>(R.id.btnApply).performClick()
        // The preview shows only once the code has been accepted.
        settleUntil { promoCode.view<View>(R.id.voucherPreview).isShown }
        assertEquals("Summer ride", promoCode.view<TextView>(R.id.txtRewardTitle).text.toString())
        assertEquals("SUMMER", vouchers.getVoucher()!!.voucherCode)
    }

    @Test
    fun referringAFriendSharesTheStoreLink() {
        StartProgram.signIn(backend)
        val referral: ReferralActivity = StartProgram.open(openLink("evnevik://referral").last())
        referral.view<View>(R.id.btnShare).performClick()
        val chooser = StartProgram.nextStarted()!!
        // The chooser carries the actual share intent as its EXTRA_INTENT.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(Intent.ACTION_SEND, share.action)
        // The link is built from the running app's package name.
        assertEquals("https://play.google.com/store/apps/details?id=${referral.packageName}", share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
