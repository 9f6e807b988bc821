/*
 * Supplies log text reporting the scheduled periodic flush time.
 */
package sdk.reports

internal class PeriodicFlushLogMessage(val time: Long) : Function0<String> {
    override fun invoke(): String = "Core_ReportsManager schedulePeriodicFlushIfRequired() : Scheduling sync, time: $time"
}
