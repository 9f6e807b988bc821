/*
 * Gathers compliment tags and a free comment for a ride and sends them as one text with the
 * rating; canSubmit is recomputed only when updateCanSubmit runs.
 */
package com.evnevik.customer.feature.rides.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking2.BookingRepository
import app.events.SingleLiveEvent
import kotlinx.coroutines.launch
import rides.viewmodel.jobs.leaveCommentSubmit

class LeaveCommentViewModel(internal val bookingsRepository: BookingRepository) : ViewModel() {

    /**
     * A set, so repeated tags count once and their order in the sent text follows the set.
     */
    val selectedTags = HashSet<String>()

    val canSubmit = MutableLiveData<Boolean>(false)

    private val _submitEvent = SingleLiveEvent<Boolean>()
    val submitEvent: SingleLiveEvent<Boolean> = _submitEvent

    var comment: String = ""

    fun updateCanSubmit() = let {
        canSubmit.value = selectedTags.isNotEmpty() || comment.isNotBlank()
    }

    /**
     * Sends the chosen compliments and the comment, as one text, with the ride's rating.
     */
    fun submitComment(bookingId: Int, rating: Int) {
        // E.g. tags {"Clean car"} with comment " Thanks " give "Clean car, Thanks"; a blank
        // comment trims to empty and is dropped.
        val text = (selectedTags + comment.trim()).filter { it.isNotEmpty() }.joinToString(", ")
        viewModelScope.launch {
            leaveCommentSubmit(bookingId, text, rating)
        }
    }
}
