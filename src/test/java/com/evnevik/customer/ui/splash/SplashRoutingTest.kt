/*
 * Tests where the launcher sends the user by starting SplashActivity through StartProgram.launch
 * and comparing, in order, the class names of the screens it asked Android to start. Without
 * stored tokens it goes to registration. A signed-in customer reaches the main screen with the
 * launch intent's action, data and extras passed on, and the launcher also refreshes the saved
 * profile and tenant from the backend. A Remote Config minimum version above this build leads only
 * to the update screen.
 */
package com.evnevik.customer.ui.splash

import android.content.Intent
import android.net.Uri
import app.di.CustomerApplication
import org.robolectric.RuntimeEnvironment
import backend.StandInBackend
import com.evnevik.customer.feature.loyalty.ui.activity.ReferralActivity
import com.evnevik.customer.feature.main.MainActivity
import com.evnevik.customer.ui.update.UpdateActivity
import com.example.feature_registration.ui.RegisterActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.StartProgram
import tenant2.TenantRegions

/** The launcher routes to registration, the main screen or the update screen. */
@RunWith(RobolectricTestRunner::class)
class SplashRoutingTest {

    private val backend = StandInBackend().start()

    @After
    fun tearDown() {
        StartProgram.close(backend)
        // Remote Config is a process-wide singleton; setting null removes the minimum set in the
        // version test so later tests are not sent to the update screen.
        FirebaseRemoteConfig.getInstance().setValue("minimum_version_android", null)
    }

    @Test
    fun newUserIsSentToRegistration() {
        // No signIn here, so no tokens are stored and the launcher treats the user as new.
        val next = StartProgram.launch(backend, Intent(Intent.ACTION_MAIN))
        assertEquals(listOf(RegisterActivity::class.java.name), next.map { it.component?.className })
    }

    @Test
    fun returningUserReachesMainWithTheDeepLinkAndAFreshProfile() {
        // signIn saves the customer locally with the first name "Old", so a match with the
        // backend's first name further down proves the launcher fetched a fresh profile.
        val customer = StartProgram.signIn(backend)
        // The tenant this build is for (no position under Robolectric)
        TenantRegions.tenantCode = "malta"
        val link = Uri.parse("evnevik://referral")
        val next = StartProgram.launch(backend, Intent(Intent.ACTION_VIEW, link).putExtra("from", "push"))
        // Main gets the launch request; the link's host then opens its screen over it
        assertEquals(listOf(MainActivity::class.java.name, ReferralActivity::class.java.name), next.map { it.component?.className })
        assertEquals(Intent.ACTION_VIEW, next[0].action)
        assertEquals(link, next[0].data)
        assertEquals("push", next[0].getStringExtra("from"))
        val app = RuntimeEnvironment.getApplication() as CustomerApplication
        assertEquals(customer.firstName, app.component.customerRepository.get().getCustomer()?.firstName)
        assertEquals("malta", app.component.tenantRepository.get().tenant?.id)
    }

    @Test
    fun tooOldVersionOpensOnlyTheUpdateScreen() {
        // This minimum is above the installed build's version, which is what sends the launcher to
        // the update screen.
        FirebaseRemoteConfig.getInstance().setValue("minimum_version_android", "5000")
        val next = StartProgram.launch(backend, Intent(Intent.ACTION_MAIN))
        // The list has only one start, so the launcher opens nothing behind the update screen.
        assertEquals(listOf(UpdateActivity::class.java.name), next.map { it.component?.className })
    }
}
