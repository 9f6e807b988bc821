package app.tracking

import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.booking.tenant.Eta
import com.evnevik.customer.tracking.TrackingViewModel
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import repository.EtaRequest
import result.ErrorResult
import result.Result
import result.SuccessResult
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class PollEtaJob(
    private val viewModel: TrackingViewModel,
    private val booking: Booking
) {
    suspend operator fun invoke() {
        // The flag is checked before every request, so clearing it ends the loop after the current
        // wait; cancelling the coroutine ends it at delay.
        if (!viewModel.hasPendingRequest) return

        var result = requestEta()
        while (true) {
            when (result) {
                is SuccessResult -> {
                    val data = result.data
                    viewModel.trackingState.update { it.copy(eta = null) }
                    // The state passes through a copy with eta cleared before taking the new
                    // value; data that is not an Eta throws ClassCastException.
                    viewModel.trackingState.update { it.copy(eta = data as Eta) }
                }

                is ErrorResult -> {
                    // Not doing anything on error
                }
            }

            // Read each round in seconds and converted: 30 gives delay(30000); an unset key reads
            // as 0 and polls without pause.
            delay(TimeUnit.SECONDS.toMillis(FirebaseRemoteConfig.getInstance().getLong("time_to_poll_eta")))
            if (!viewModel.hasPendingRequest) return

            result = requestEta()
        }
    }

    private suspend fun requestEta(): Result {
        val bookingId = booking.bookingId.toString()
        return viewModel.vehicleInfoRepository.safeCall(
            "Error getting eta for bookingId=$bookingId",
            EtaRequest(viewModel.vehicleInfoRepository, bookingId, null)
        )
    }
}
