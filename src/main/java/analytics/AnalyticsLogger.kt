package analytics

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.t1_2

/** The analytics logger under the name the safety screens call it by. */
object AnalyticsLogger {

    /** Logs an analytics event with its parameters (none when null). */
    fun logEvent(context: Context, name: String, params: Bundle?) = t1_2.D0(context, name, params)
}
