/*
 * Launches a new user onto RegisterActivity, taps the switch-environment button, picks a row in
 * the list dialog and confirms. The test then checks that the choice reached both the settings
 * DataStore and the app's environment manager, and that the screen finished and started again on
 * the component the launcher had routed to. tearDown clears the DataStore and Firebase, which
 * otherwise persist across tests in this JVM.
 */
package com.example.feature_registration.ui

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.datastore.preferences.core.edit
import app.di.CustomerApplication
import backend.StandInBackend
import com.ecabsmobileapplication.R
import com.google.firebase.FirebaseApp
import environment.Environments
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import settings.SettingsKeys
import settings.dataStore
import start.StartProgram
import start.StartProgram.Companion.waitUntil

/** On the first registration page, another backend environment is chosen; it is stored and the screen restarts. */
@RunWith(RobolectricTestRunner::class)
class EnvironmentChoiceTest {

    private val backend = StandInBackend().start()

    @After
    fun tearDown() {
        StartProgram.close(backend)
        // The settings store and Firebase outlive the test in this process
        runBlocking { RuntimeEnvironment.getApplication().dataStore.edit { it.clear() } }
        FirebaseApp.clearInstancesForTest()
    }

    @Test
    fun choosingAnotherEnvironmentStoresItAndRestarts() {
        val app = RuntimeEnvironment.getApplication() as CustomerApplication
        // With no signed-in user, the launcher starts only registration, which single() asserts.
        val routed = StartProgram.launch(backend, Intent(Intent.ACTION_MAIN)).single()
        val screen = StartProgram.open<RegisterActivity>(routed)
        assertTrue("Change environment" in StartProgram.shownTexts(screen))
        screen.findViewById<View>(R.id.btnSwitchEnvironment)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Production, Development, Qa, Staging
        dialog.listView.performItemClick(null, 1, 1)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Stored, and read back by the app
        assertTrue(waitUntil { app.component.environmentManager.get().environment == Environments.DEV })
        // The choice is stored as the string "dev" under ENVIRONMENT_KEY, read straight from the
        // DataStore.
        assertEquals("dev", runBlocking { app.dataStore.data.first()[SettingsKeys.ENVIRONMENT_KEY] })
        assertTrue(screen.isFinishing)
        // Only the component is compared, so the restart only has to reopen the same screen; its
        // extras are not checked.
        assertEquals(routed.component, shadowOf(app).nextStartedActivity.component)
    }
}
