/*
 * Loads the current tenant and keeps it in memory, and decides whether a map location belongs to
 * it. fetchTenant first tries to reuse the stored tenant. It reuses it when the requested id
 * matches, or, when only a location is given, when the tenant's region contains that location.
 * Otherwise it asks the web service by id or by location, stores the answer in tenant, and copies
 * three config URLs into TenantRegions. checkTenantAvailability compares a location's tenant
 * against the stored one, so its answers depend on fetchTenant having run first.
 */
package tenant

import com.evnevik.customer.core.tenant.TenantFlavor
import com.evnevik.customer.data.model.result.getTenant.GetTenantError
import com.evnevik.customer.data.model.result.getTenant.GetTenantSuccess
import com.evnevik.customer.data.model.result.getTenantAvailability.GetTenantAvailabilitySuccess
import com.evnevik.customer.data.model.tenant.Tenant
import com.google.android.gms.maps.model.LatLng
import app.database.BaseRepository
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import result.ErrorResult
import result.Result
import result.SuccessResult
import tenant2.TenantRegions

class TenantRepository @Inject constructor(
    private val tenantWebService: TenantWebService
) : BaseRepository() {

    /**
     * Shared between both methods: written only by fetchTenant on a successful response, and null
     * until then.
     */
    var tenant: Tenant? = null

    suspend fun fetchTenant(id:String? = null, location:LatLng? = null, useCachedTenant:Boolean = true): Result = safeApiCall(GetTenantError.Error("Failed to get Tenant with ID $id")){
        tenant?.let { tenant ->
            if (useCachedTenant) {
                // With a null id and a stored tenant that has an id, this test fails and the
                // location check below decides instead.
                if (id == tenant.id) {
                    return@safeApiCall SuccessResult(
                       GetTenantSuccess.Success(
                            tenant = tenant
                        )
                    )
                }
                else if (id == null && location != null) {
                    if (TenantRegions.containsLocation(tenant, location))
                        return@safeApiCall SuccessResult(
                            GetTenantSuccess.Success(
                                tenant = tenant
                            )
                        )
                }
            }
        }

        // An empty id is treated like a null id, so the lookup is by location; if location is also
        // null, null coordinates are sent.
        if (id.isNullOrEmpty()) {
            val response =
                tenantWebService.getTenantByLocation("", location?.latitude, location?.longitude)
            return@safeApiCall if (response.isSuccessful) {
                // Only the first tenant in the returned list is kept.
                tenant = response.body()!!.first()
                // These assignments match the by-id branch below, so TenantRegions always reflects
                // whichever tenant was stored last.
                TenantRegions.cachedMapName = tenant?.config?.customerApiUrl
                TenantRegions.cachedLabel = tenant?.config?.cabsOnMapsApiUrl
                TenantRegions.cachedRegion = tenant?.config?.userGatewayApiUrl
                SuccessResult(
                    GetTenantSuccess.Success(
                        tenant = requireNotNull(tenant)
                    )
                )
            } else if (response.code() == 404) {
                // A 404 is reported as NoTenantFound, separate from other failures, so callers can
                // tell "no tenant here" apart from an error.
                ErrorResult(GetTenantError.NoTenantFound)
            } else {
                ErrorResult(
                    GetTenantError.Error("Failed to get Tenant with location ${location?.latitude}, ${location?.longitude}")
                )
            }
        }
        else {
            val response = tenantWebService.getTenant(id)
            return@safeApiCall if (response.isSuccessful) {
                tenant = response.body()
                // Cache the tenant's API URLs
                TenantRegions.cachedMapName = tenant?.config?.customerApiUrl
                TenantRegions.cachedLabel = tenant?.config?.cabsOnMapsApiUrl
                TenantRegions.cachedRegion = tenant?.config?.userGatewayApiUrl
                SuccessResult(
                    GetTenantSuccess.Success(
                        tenant = requireNotNull(tenant)
                    )
                )
            } else {
                if (response.code() == 404) {
                    ErrorResult(GetTenantError.NoTenantFound)
                } else {
                    ErrorResult(GetTenantError.Error("Failed to get Tenant with ID $id"))
                }
            }
        }
    }

    suspend fun checkTenantAvailability(location: LatLng): Result {
        // Outside the MALTA_EVNEVIK flavor every location counts as available without any lookup.
        if (TenantRegions.flavor != TenantFlavor.MALTA_EVNEVIK) {
            return SuccessResult(
                GetTenantAvailabilitySuccess.Success(
                    isTenantAvailable = true
                )
            )
        }

        // If the stored tenant's region already contains the location, the answer is available
        // with no network call.
        tenant?.let {tenant ->
            if (TenantRegions.containsLocation(tenant, location)) {
                return SuccessResult(
                    GetTenantAvailabilitySuccess.Success(
                        isTenantAvailable = true
                    )
                )
            }
        }

        // Cancellation is rethrown so coroutine cancellation still propagates. Any other exception
        // becomes null, which the code below reports as unavailable rather than as an error.
        val response = try {
            tenantWebService.getTenantByLocation("", location.latitude, location.longitude)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        // Example: the stored tenant has id "A" and the lookup returns "B", so the result is
        // false. With no stored tenant, null is compared against the found id, which is false for
        // any non-null id.
        return if (response != null && response.isSuccessful && !response.body().isNullOrEmpty()) {
            val tenant = response.body()!!.first()
            SuccessResult(
                GetTenantAvailabilitySuccess.Success(
                    isTenantAvailable = this.tenant?.id == tenant.id
                )
            )
        } else {
            // A failed call, a thrown exception or an empty list all end up here, still wrapped as
            // a SuccessResult.
            SuccessResult(
                GetTenantAvailabilitySuccess.Success(
                    isTenantAvailable = false
                )
            )
        }
    }
}
