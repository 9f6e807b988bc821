package vehicleinfo

import app.database.BaseRepository
import com.evnevik.customer.data.model.result.getVehicleInfo.GetVehicleInfoError
import com.evnevik.customer.data.model.result.getVehicleInfo.GetVehicleInfoSuccess
import result.ErrorResult
import result.Result
import result.SuccessResult

/**
 * Fleet positions of a tracked ride, on the cabs-on-map host: where the assigned vehicle is and
 * how long it needs to the pickup. The cabs-on-map repository of the home screen is this
 * repository with the nearby cabs added.
 */
open class VehicleInfoRepository(val vehicleInfoService: VehicleInfoWebService) : BaseRepository() {

    /** The vehicle's info as GetVehicleInfoSuccess.Success, or an ErrorResult when the call fails. */
    suspend fun getVehicleInfo(vehicleId: String): Result {
        val response = vehicleInfoService.getVehicleInfo(vehicleId)
        val body = response.body()
        return if (response.isSuccessful && body != null) {
            SuccessResult(GetVehicleInfoSuccess.Success(body))
        } else {
            ErrorResult(GetVehicleInfoError.Error())
        }
    }

    /** The booking's ETA as an Eta, or an ErrorResult with the HTTP status message. */
    suspend fun getEta(bookingId: String): Result {
        val response = vehicleInfoService.getEta(bookingId)
        val body = response.body()
        return if (response.isSuccessful && body != null) SuccessResult(body) else ErrorResult(response.message())
    }
}
