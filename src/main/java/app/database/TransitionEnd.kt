package app.database

import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter

/** A transition listener that runs onEnd once the transition has ended. */
fun end(onEnd: (Transition) -> Any?): Transition.TransitionListener =
    object : TransitionListenerAdapter() {
        override fun onTransitionEnd(transition: Transition) {
            onEnd(transition)
        }
    }
