/*
 * Submits a rating with a comment through the repository's safeApiCall wrapper and reports the
 * outcome to the UI as true or false on submitEvent.
 */
package rides.viewmodel.jobs

import app.booking2.submitRatingSuspend
import com.evnevik.customer.feature.rides.ui.viewmodel.LeaveCommentViewModel
import result.ErrorResult
import result.SuccessResult

/**
 * Submit a rating + note and emit success/failure to the UI
 */
suspend fun LeaveCommentViewModel.leaveCommentSubmit(bookingId: Int, comment: String, rating: Int) {
    when (bookingsRepository.safeApiCall(Unit) { bookingsRepository.submitRatingSuspend(bookingId, comment, rating) }) {
        is SuccessResult -> submitEvent.setValue(true)
        is ErrorResult -> submitEvent.setValue(false)
    }
}
