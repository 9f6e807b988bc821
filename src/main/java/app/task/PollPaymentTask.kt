package app.task

import app.tracking.BaseTrackingFragment
import java.util.TimerTask

/**
 * Timer task of the tracking screen: once the configured delay is over it polls the tracked
 * booking's card payment. The timer thread hands the work to the main thread.
 */
class PollPaymentTask(val fragment: BaseTrackingFragment, val kind: Int) : TimerTask() {
    override fun run() {
        fragment.activity?.runOnUiThread { fragment.refreshTrackingState() }
    }
}
