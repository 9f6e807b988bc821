package app.keyboard

import androidx.transition.Transition as BookingEvent
import androidx.transition.Transition.TransitionListener as TransitionCallbacks

/**
 * Forwards only transition end to the callback (NavHelper.transitionEndListener); start, cancel,
 * pause and resume events are ignored.
 */
internal class TransitionListener (private val callback: (BookingEvent) -> Unit) :
    TransitionCallbacks {

    override fun onTransitionStart(transition: BookingEvent) {
    }

    override fun onTransitionEnd(transition: BookingEvent) {
        this.callback(transition)
    }

    override fun onTransitionCancel(transition: BookingEvent) {
    }

    override fun onTransitionPause(transition: BookingEvent) {
    }

    override fun onTransitionResume(transition: BookingEvent) {
    }
}
