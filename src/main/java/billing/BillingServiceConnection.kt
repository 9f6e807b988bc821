/*
 * Handles the bind callback for the in-app billing service and stores a service interface in
 * BillingState. On connect, the raw IBinder is turned into that interface by calling the static
 * asInterface method of the service's Stub class through ReflectiveCaller. A failure is reported
 * and leaves null to be stored. Disconnect does nothing.
 */
package billing

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

import core.AppContextProvider
import reporting.ErrorReporter

internal class BillingServiceConnection : ServiceConnection {

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        val context = AppContextProvider.appContext()
        var billingService: Any? = null
        // The reflective lookup is skipped while ErrorReporter reports ReflectiveCaller as disabled
        if (!ErrorReporter.isDisabled(ReflectiveCaller::class.java)) {
            try {
                billingService = with(ReflectiveCaller) {
                    invokeStatic(
                        context,
                        "com.android.vending.billing.IInAppBillingService\$Stub",
                        "asInterface",
                        null,
                        service
                    )
                }
            } catch (e: Throwable) {
                ErrorReporter.report(ReflectiveCaller::class.java, e)
            }
        }
        // The field is assigned even when the result is null, so a skipped or failed lookup
        // overwrites any earlier value.
        BillingState.billingService = billingService
    }

    override fun onServiceDisconnected(name: ComponentName) {
    }
}
