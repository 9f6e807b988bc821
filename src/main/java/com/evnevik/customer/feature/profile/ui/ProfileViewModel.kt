package com.evnevik.customer.feature.profile.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.bookings.UpcomingBookingsRepository
import app.customer.CustomerRepository
import app.environment.EnvironmentManager
import app.profile.tasks.DeleteAccountAction
import app.profile.tasks.LoadUpcomingBookings
import app.profile.tasks.ProfileFlowCollector
import app.profile.tasks.UpdateCustomerField
import com.evnevik.customer.data.model.booking.region0.R0Booking
import com.evnevik.customer.data.model.table.Customer
import com.evnevik.customer.feature.profile.ui.fragment.args.EditType
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import legal.AuthListener
import savedplaces.SavedPlacesRepository
import tenant.TenantRepository

/**
 * Shared by the profile screens (activity scope): the cached customer, its saved places and
 * upcoming rides, edits of single fields, sign-out and account deletion.
 */
@HiltViewModel
class ProfileViewModel @Inject constructor(
    val customerRepository: CustomerRepository,
    val savedPlacesRepository: SavedPlacesRepository,
    val bookingsRegionRepository: UpcomingBookingsRepository,
    val authListener: AuthListener,
    val tenantRepository: TenantRepository,
    val environmentManager: EnvironmentManager,
) : ViewModel() {

    /** The customer as cached on the device; refreshed by loadProfile. */
    val customer = MutableLiveData<Customer?>()

    /** The field whose change was just saved; null until one is. */
    val events = MutableStateFlow<EditType?>(null)

    /** Set to null when deleting the account failed. */
    val mutableEvents = MutableLiveData<Unit?>()

    /** The customer's active upcoming rides, which stop the account from being deleted. */
    val mutableState = MutableLiveData<List<R0Booking>>()

    init {
        customer.value = customerRepository.getCustomer()
    }

    /** Reads the cached customer again and loads its upcoming rides. */
    fun loadProfile() {
        customer.value = customerRepository.getCustomer()
        viewModelScope.launch { LoadUpcomingBookings(this@ProfileViewModel).invoke() }
    }

    /** The saved places, fetched once. */
    fun savedPlaces(): LiveData<Any?> = liveData { ProfileFlowCollector(this@ProfileViewModel).invoke(this) }

    /** Saves one edited field; the live data gets the result of the update. */
    fun updateCustomerField(type: EditType, value: String): LiveData<Any?> =
        liveData { UpdateCustomerField(type, value, this@ProfileViewModel).invoke(this) }

    /** Deletes the account for [reason]; on success the app is signed out. */
    fun deleteAccount(reason: String) {
        viewModelScope.launch { DeleteAccountAction(this@ProfileViewModel, reason).invoke() }
    }
}
