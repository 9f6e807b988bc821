package instrument

import com.facebook.internal.FeatureManager
import com.facebook.internal.instrument.anrreport.ANRHandler
import com.facebook.internal.instrument.crashreport.CrashHandler
import com.facebook.internal.instrument.errorreport.ErrorReportHandler

/**
 * The instrument features' start callbacks: kind 7 crash reports, 8 error reports, 9 ANR reports.
 * Each enables its handler only when the feature is on.
 */
class InitCallback(val kind: Int) : FeatureManager.Callback {
    override fun onCompleted(enabled: Boolean) {
        if (!enabled) return
        when (kind) {
            7 -> CrashHandler.enable()
            8 -> ErrorReportHandler.enable()
            else -> ANRHandler.enable()
        }
    }
}
