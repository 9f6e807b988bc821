package verification

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.customer.CustomerRepository
import app.di.CustomerApplication
import com.evnevik.customer.data.model.garsavex.VerificationStatus
import com.evnevik.customer.data.model.response.VerificationSessionResponse
import com.evnevik.customer.data.model.result.VerificationError
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import result.ErrorResult
import result.SuccessResult
import tenant.TenantRepository

/**
 * Identity verification state of the main screen: the count shown on the drawer's verification
 * entry, whether a verification may start, and the session it started with its status.
 */
class TripViewModel(application: Application) : AndroidViewModel(application) {

    /** The tenant whose verification profiles apply. */
    val tenantState: TenantRepository = (application as CustomerApplication).component.tenantRepository.get()

    private val customerRepository: CustomerRepository = (application as CustomerApplication).component.customerRepository.get()

    /** True while no verification was started from this screen. */
    private var verificationStarted = false

    /** One pending verification while the tenant offers one that was not started yet. */
    private val _notificationCount = MutableStateFlow(if (canStartVerification()) 1 else 0)
    val notificationCount: StateFlow<Int> = _notificationCount.asStateFlow()

    /** The session at the verification service, its status and the error of the last call. */
    val session = MutableStateFlow<VerificationSessionResponse?>(null)
    val status = MutableStateFlow<VerificationStatus?>(null)
    val error = MutableStateFlow<VerificationError?>(null)

    /**
     * A verification can start only when the tenant has a verification profile and none was
     * started yet.
     */
    fun canStartVerification(): Boolean =
        !verificationStarted && !tenantState.tenant?.config?.verifications?.profiles.isNullOrEmpty()

    /**
     * Marks the verification as started and clears the pending count shown on the drawer, then
     * asks for a session of the tenant's first profile and opens the service's flow at its url.
     */
    fun startVerification() {
        verificationStarted = true
        _notificationCount.value = 0
        val slug = tenantState.tenant?.config?.verifications?.profiles?.firstOrNull()?.slug
        viewModelScope.launch {
            when (val result = customerRepository.createVerificationSession(slug)) {
                is SuccessResult -> {
                    val created = result.data as VerificationSessionResponse
                    session.value = created
                    status.value = VerificationStatus.CREATED
                    openFlow(created.url)
                }
                is ErrorResult -> error.value = result.error as VerificationError
            }
        }
    }

    /** Reads the session's status again, as the verification service gives it. */
    fun refreshStatus() {
        val id = session.value?.id ?: return
        viewModelScope.launch {
            (customerRepository.getVerificationStatus(id) as? SuccessResult)?.let { status.value = it.data as VerificationStatus }
        }
    }

    /** Opens the verification service's flow at [url] in a custom tab, over whichever screen is shown. */
    fun openFlow(url: String) {
        val tab = CustomTabsIntent.Builder().build()
        tab.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        tab.launchUrl(getApplication(), Uri.parse(url))
    }
}
