package transport

import android.util.Log
import com.google.firebase.perf.v1.ApplicationProcessState
import metrics.MetricRecord

/**
 * Sends built performance metrics, each with the app state it was taken in; kept here until sent.
 */
class MetricDispatcher {
    val pending: MutableList<Pair<MetricRecord, ApplicationProcessState?>> = ArrayList()

    @Synchronized
    fun dispatch(builder: MetricRecord.Builder, processState: ApplicationProcessState?) {
        pending.add(builder.build() to processState)
        Log.d("FirebasePerformance", "Logging metric, app state $processState")
    }
}
