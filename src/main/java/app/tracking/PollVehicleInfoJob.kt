package app.tracking

import com.evnevik.customer.data.model.result.getVehicleInfo.GetVehicleInfoError
import com.evnevik.customer.data.model.result.getVehicleInfo.GetVehicleInfoSuccess
import com.evnevik.customer.tracking.TrackingViewModel
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import repository.VehicleInfoRequest
import result.ErrorResult
import result.Result
import result.SuccessResult
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class PollVehicleInfoJob(
    private val viewModel: TrackingViewModel,
    private val vehicleId: String
) {
    suspend operator fun invoke() {
        if (!viewModel.isRefreshing) return

        var result = requestVehicleInfo()
        while (true) {
            when (result) {
                is SuccessResult -> {
                    // Success data must be a GetVehicleInfoSuccess.Success, otherwise the cast
                    // throws ClassCastException and ends the loop.
                    val vehicleInfo = (result.data as GetVehicleInfoSuccess.Success).vehicleInfo
                    viewModel.trackingState.update { it.copy(vehicleInfo = vehicleInfo) }
                }

                is ErrorResult -> {
                    // Ignore this error
                }
            }

            // Read each round in seconds and converted: 10 gives delay(10000); an unset key reads
            // as 0 and polls without pause; isRefreshing is checked after the wait, so clearing it
            // stops before the next request.
            delay(TimeUnit.SECONDS.toMillis(FirebaseRemoteConfig.getInstance().getLong("cab_on_map_tracking_seconds")))
            if (!viewModel.isRefreshing) return

            result = requestVehicleInfo()
        }
    }

    private suspend fun requestVehicleInfo(): Result {
        return viewModel.vehicleInfoRepository.safeCall(
            GetVehicleInfoError.Error(),
            VehicleInfoRequest(viewModel.vehicleInfoRepository, vehicleId, null)
        )
    }
}
