/*
 * Fetches vehicle types from the server and caches them locally; the returned list always comes
 * from the local store.
 */
package app.coroutine

import app.database2.FeatureIdsConverter
import com.evnevik.customer.data.model.booking.tenant.VehicleType
import app.database.BaseRepository

class VehicleTypeRepository(
    private val vehicleTypeWebService: VehicleTypeApi,
    private val dao: FeatureIdsConverter
) : BaseRepository() {

    suspend fun getVehicleTypes(): List<VehicleType> {
        val response = vehicleTypeWebService.fetchVehicleTypes()

        if (response.isSuccessful) {
            val vehicles = response.body()!!
            // Clearing first makes the cache mirror the latest response, dropping types the server
            // no longer returns.
            dao.clearVehicleTypes()
            dao.insertVehicleTypes(vehicles)
        }

        // On a failed request the cached vehicle types are returned
        return dao.loadAll()
    }
}
