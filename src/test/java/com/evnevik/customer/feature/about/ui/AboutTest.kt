/*
 * Drives the about screen under Robolectric. Each test signs in, opens the main screen from a
 * launcher intent and taps the drawer's about entry. It then checks the intents the screen's
 * buttons start, or the pages its web view loads. Remote Config's contact address is set per test
 * and reset after each one.
 */
package com.evnevik.customer.feature.about.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.api.routing.TenantUrlProvider
import backend.StandInBackend
import com.ecabsmobileapplication.R
import com.evnevik.customer.feature.main.MainActivity
import com.google.android.material.tabs.TabLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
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

/** The about screen from the drawer, its links, and the legal pages. */
@RunWith(RobolectricTestRunner::class)
class AboutTest {

    private val backend = StandInBackend().start()

    @After
    fun tearDown() {
        StartProgram.close(backend)
        // Cleared so that the address set by one test is not seen by the next.
        FirebaseRemoteConfig.getInstance().setValue("contact_us_email", null)
    }

    /** Signed in, the main screen open, the drawer's about entry tapped. */
    private fun openAbout(): AboutActivity {
        StartProgram.signIn(backend)
        TenantRegions.tenantCode = "malta"
        // The launcher intent must lead to exactly one screen, since single() fails otherwise.
        val main = StartProgram.open<MainActivity>(StartProgram.launch(backend, Intent(Intent.ACTION_MAIN)).single())
        main.findViewById<View>(R.id.navAbout)!!.performClick()
        return StartProgram.open(StartProgram.nextStarted()!!)
    }

    /**
     * Returns the intent the tap started, or null when nothing was started.
     */
    private fun AboutActivity.tap(id: Int): Intent? {
        findViewById<View>(id)!!.performClick()
        return StartProgram.nextStarted()
    }

    @Test
    fun aboutShowsTheVersionAndItsLinksOpenTheStoreTheWebsiteAndMail() {
        // The mail button's recipient comes from this Remote Config value, which is checked below.
        FirebaseRemoteConfig.getInstance().setValue("contact_us_email", "help@company.example")
        val about = openAbout()
        assertEquals("Version 1.0", about.findViewById<TextView>(R.id.txtVersion)!!.text.toString())

        val store = about.tap(R.id.btnRateApp)!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store page is opened by the app's package name through a market link.
        assertEquals(Uri.parse("market://details?id=com.ecabsmobileapplication"), store.data)

        // A custom tab: a view intent carrying the custom-tabs session extra
        val website = about.tap(R.id.btnWebsite)!!
        assertEquals(Intent.ACTION_VIEW, website.action)
        assertEquals(Uri.parse("https://www.company.example/"), website.data)
        assertTrue(website.hasExtra("android.support.customtabs.extra.SESSION"))

        val mail = about.tap(R.id.btnContact)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(Uri.parse("mailto:"), mail.data)
        assertEquals(listOf("help@company.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
    }

    @Test
    fun withoutAMailAppTheContactLinkShowsAnError() {
        val about = openAbout()
        // Makes Robolectric fail to start an activity that no installed app handles, as on a
        // device without a mail app, so the click has to cope with that failure.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        about.findViewById<View>(R.id.btnContact)!!.performClick()
        assertEquals(null, StartProgram.nextStarted())
        // The error appears as a banner in a popup window rather than on a new screen.
        val banner = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        assertEquals(about.getString(R.string.error_generic), banner.findViewById<TextView>(R.id.txtBannerTitle)!!.text.toString())
    }

    @Test
    fun legalLoadsTheTenantsTermsThenItsPrivacyPolicy() {
        val about = openAbout()
        about.tap(R.id.btnLegal)
        // The legal page is built after the tap, so its web view has to be waited for.
        StartProgram.awaitUntil { about.findViewById<WebView>(R.id.webView) != null }
        val urls = TenantUrlProvider()
        val web = about.findViewById<WebView>(R.id.webView)!!
        assertEquals(urls.termsUrl, shadowOf(web).lastLoadedUrl)
        // The web view stays hidden while the terms are still loading.
        assertEquals(View.GONE, web.visibility)
        // The page has loaded: the web view replaces the loading animation
        shadowOf(web).webViewClient.onPageFinished(web, urls.termsUrl)
        assertEquals(View.VISIBLE, web.visibility)
        assertEquals(View.GONE, about.findViewById<View>(R.id.progressAnimationView)!!.visibility)

        // The second tab switches the same web view over to the privacy policy.
        about.findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(1)!!.select()
        assertEquals(urls.privacyPolicyUrl, shadowOf(web).lastLoadedUrl)
    }
}
