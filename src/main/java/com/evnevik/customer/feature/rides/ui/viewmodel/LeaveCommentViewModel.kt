package com.evnevik.customer.feature.rides.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.booking2.BookingRepository
import app.events.SingleLiveEvent

class LeaveCommentViewModel(private val bookingsRepository: BookingRepository) : ViewModel() {

    /**
     * Tags are kept as a set, so selecting the same tag twice counts once.
     */
    val selectedTags = HashSet<String>()

    val canSubmit = MutableLiveData<Boolean>(false)

    private val _submitEvent = SingleLiveEvent<Unit>()
    val submitEvent: SingleLiveEvent<Unit> = _submitEvent

    var comment: String = ""

    /**
     * Submitting is allowed once at least one tag is chosen or the comment has non-whitespace
     * text; call this after changing either.
     */
    fun updateCanSubmit() = let {
        canSubmit.value = selectedTags.isNotEmpty() || comment.isNotBlank()
    }
}
