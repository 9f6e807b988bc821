/*
 * Loads bookings one page at a time into LiveData for the screen to observe. loadBookings starts a
 * coroutine that calls the subclass's fetchPage and accepts two success shapes: one that already
 * carries R0Booking items, and one whose items are converted using the current environment and
 * tenant. Either way it moves page to one past the page received and updates hasMore. A refresh
 * replaces the list, a later page is appended, and loading is lowered when the work ends.
 */
package rides.viewmodel.jobs

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evnevik.customer.data.model.result.getBookingsR0.GetBookingsSuccess
import app.environment.EnvironmentManager
import kotlinx.coroutines.launch
import result.Result
import result.SuccessResult
import tenant.TenantRepository
import com.evnevik.customer.data.model.booking.region0.R0Booking

/**
 * Shared paging logic for bookings ViewModels.
 * Subclasses provide the fetch function.
 */
abstract class BookingsViewModel(
    val tenantRepository: TenantRepository,
    private val environmentManager: EnvironmentManager,
) : ViewModel() {

    /**
     * Holds the bookings from every page received since the last refresh, in the order they
     * arrived.
     */
    val bookings = MutableLiveData<List<R0Booking>>()
    val loading = MutableLiveData(false)

    /**
     * Index of the next page to load; it goes back to 0 on refresh and otherwise is one past the
     * last page received.
     */
    protected var page = 0
    /**
     * Changes only on a recognised success, so a failed fetch leaves it as it was.
     */
    var hasMore = true
        private set

    /**
     * Subclasses implement this to fetch a page of bookings.
     */
    protected abstract suspend fun fetchPage(): Result

    /**
     * loading is raised only when refresh is true but is lowered at the end of every load, so a
     * non-refresh load never shows it.
     */
    fun loadBookings(refresh: Boolean) {
        if (refresh) {
            loading.value = true
            // Reset before the coroutine starts, so fetchPage sees page 0 on a refresh.
            page = 0
        }

        viewModelScope.launch {
            when (val result = fetchPage()) {
                is SuccessResult -> {
                    val success = result.data
                    val pageBookings: List<R0Booking>

                    when (success) {
                        is GetBookingsSuccess.R0Success -> {
                            pageBookings = success.bookings
                            // Example: pageIndex 2 with totalPages 3 gives page 3 and hasMore
                            // false, since 3 < 3 fails.
                            page = success.pageIndex + 1
                            hasMore = success.pageIndex + 1 < success.totalPages
                        }

                        is GetBookingsSuccess.Success -> {
                            pageBookings = success.bookings.map {
                                it.toR0Booking(environmentManager.environment, tenantRepository.tenant)
                            }
                            page = success.page + 1
                            hasMore = success.hasNextPage
                        }

                        else -> {
                            // An unrecognised success type returns before the last step, so
                            // loading is lowered here and the list, page and hasMore stay
                            // unchanged.
                            loading.value = false
                            return@launch
                        }
                    }

                    if (refresh) {
                        bookings.value = pageBookings
                    } else {
                        // The new page goes after the bookings already held; a null list counts
                        // as empty.
                        bookings.value = (bookings.value ?: emptyList()) + pageBookings
                    }
                }

                else -> {
                    // A failed refresh clears the list; a failed further page gives back the
                    // rides already listed.
                    bookings.value = if (refresh) emptyList() else bookings.value ?: emptyList()
                }
            }
            loading.value = false
        }
    }
}
