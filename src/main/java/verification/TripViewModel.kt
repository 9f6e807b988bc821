package verification

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.di.CustomerApplication
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import tenant.TenantRepository

/**
 * Identity verification state of the main screen: the count shown on the drawer's verification
 * entry and whether a verification may start.
 */
class TripViewModel(application: Application) : AndroidViewModel(application) {

    /** The tenant whose verification profiles apply. */
    val tenantState: TenantRepository = (application as CustomerApplication).component.tenantRepository.get()

    private val _notificationCount = MutableStateFlow(0)
    val notificationCount: StateFlow<Int> = _notificationCount.asStateFlow()

    /** True while no verification was started from this screen. */
    private var verificationStarted = false

    /**
     * A verification can start only when the tenant has a verification profile and none was
     * started yet.
     */
    fun canStartVerification(): Boolean =
        !verificationStarted && !tenantState.tenant?.config?.verifications?.profiles.isNullOrEmpty()

    /**
     * Marks the verification as started and clears the pending count shown on the drawer.
     */
    fun startVerification() {
        verificationStarted = true
        _notificationCount.value = 0
    }
}
