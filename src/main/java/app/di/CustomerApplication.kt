package app.di

import android.app.Application
import android.content.Context
import android.content.Intent
import com.evnevik.customer.ui.splash.SplashActivity
import com.google.firebase.FirebaseApp
import com.google.mlkit.common.sdkinternal.MlKitContext
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import legal.AuthListener
import storage.AppDatabase
import tenant2.TenantRegions

/**
 * The application: root of the app's components, and the end of a session. [reset] drops what the
 * signed-in customer left on the device; [logout] also starts the app over from its launcher, which
 * routes to registration.
 */
class CustomerApplication : Application(), AuthListener, GeneratedComponentManagerHolder {

    private val componentManager = ApplicationComponentManager { AppComponent(this) }

    override fun componentManager(): ApplicationComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        // The stored environment is read from the start, before a screen asks for it
        component.environmentManager.get()
        MlKitContext.initializeIfNeeded(this)
    }

    /** The app-wide component. */
    val component: AppComponent
        get() = generatedComponent() as AppComponent

    /**
     * Clears the session: tokens and preferences, the local database and the tenant held in memory.
     * The flags of the callers (true for an expired session) don't change what is cleared.
     */
    fun reset(sessionExpired: Boolean, keepScreen: Boolean) {
        getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().clear().commit()
        AppDatabase.getInstance(this).clearAllTables()
        component.tenantRepository.get().tenant = null
        TenantRegions.tenantId = null
    }

    override fun getTenantCode(): String? = TenantRegions.tenantCode

    /** Ends the session and starts the app over from the launcher, in a new task. */
    fun logout(sessionExpired: Boolean, keepScreen: Boolean) {
        reset(sessionExpired, keepScreen)
        startActivity(
            Intent(this, SplashActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    private companion object {
        const val PREF_NAME = "evnevik_prefs"
    }
}
