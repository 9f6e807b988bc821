/*
 * A Runnable with two modes chosen by kind. Mode 0 checks a pending future after a delay and fails
 * it with a timeout if it is not done. Mode 1 records a screen event at a timestamp in the shared
 * AnalyticsScreenTracker session: it starts a session, replaces an expired one, or counts an
 * interruption, then stores the time and persists. The time field is a delay in seconds in mode 0
 * and a timestamp in milliseconds in mode 1.
 */
package androidx.camera.core.impl

import android.content.Context
import appsettings.SettingsRepository
import completion.ResultCompleter
import futures.PendingFuture
import sdk.AppContextProvider
import sessions.AnalyticsScreenTracker
import sessions.SessionEvents
import sessions.SessionState
import java.util.concurrent.Future
import java.util.concurrent.TimeoutException

class y_2 : Runnable {
    @JvmField
    val kind: Int
    @JvmField
    val time: Long
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?

    constructor(time: Long, context: Context, name: String) {
        kind = 1
        this.time = time
        this.first = name
        this.second = context
    }

    /**
     * Meant to be run once the delay has passed. The time is only used in the timeout message
     * here.
     */
    constructor(
        task: PendingFuture,
        completer: ResultCompleter,
        earliestStartDateDelaySeconds: Long
    ) {
        kind = 0
        this.first = task
        this.second = completer
        this.time = earliestStartDateDelaySeconds
    }

    override fun run() {
        when (kind) {
            0 -> {
                val task: Future<*> = first as PendingFuture
                val completer = second as ResultCompleter
                // A finished future is left alone. Otherwise the completer is failed first and the
                // future is then cancelled with interruption allowed.
                if (!task.isDone) {
                    completer.fail(TimeoutException("Cannot complete surfaceList within $time"))
                    task.cancel(true)
                }
            }

            else -> {
                val timestampMs = time
                val activityName = first as String
                val context = second as Context
                val tag = AnalyticsScreenTracker.tag
                // Read before any change, so the gap is measured against the previous event.
                val lastTimeStamp = AnalyticsScreenTracker.currentSession?.lastEventTime

                // With no session yet, this event opens one and logs its start, with no gap check.
                if (AnalyticsScreenTracker.currentSession == null) {
                    AnalyticsScreenTracker.currentSession = SessionState(timestampMs, null)
                    SessionEvents.logSessionStart(
                        activityName,
                        AnalyticsScreenTracker.appId,
                        context
                    )
                } else if (lastTimeStamp != null) {
                    // The gap is in milliseconds and the timeout, in seconds, defaults to 60.
                    // Example: last 1000, now 62000 gives a gap of 61000, which exceeds 60000 and
                    // starts a new session; now 3000 gives 2000, which only counts an
                    // interruption. A gap of 1000 or less changes nothing.
                    val diff = timestampMs - lastTimeStamp
                    val limit = SettingsRepository.instance
                    val nodeDeferredLoadPeriodSeconds =
                        SettingsRepository.lookup(AppContextProvider.getApplicationId())?.sessionTimeoutSeconds ?: 60
                    // A gap longer than the session timeout ends the current session and starts a new one.
                    if (diff > nodeDeferredLoadPeriodSeconds * 1000) {
                        // The end is logged against the old session before it is replaced.
                        SessionEvents.logSessionEnd(
                            activityName,
                            AnalyticsScreenTracker.currentSession,
                            AnalyticsScreenTracker.appId
                        )
                        SessionEvents.logSessionStart(
                            activityName,
                            AnalyticsScreenTracker.appId,
                            context
                        )
                        AnalyticsScreenTracker.currentSession = SessionState(timestampMs, null)
                    } else if (diff > 1000L) {
                        val counter = AnalyticsScreenTracker.currentSession
                        if (counter != null) {
                            counter.interruptionCount++
                        }
                    }
                }

                // Whichever session is current after the branches gets this event's time and is
                // persisted.
                val tracker = AnalyticsScreenTracker.currentSession
                if (tracker != null) {
                    tracker.lastEventTime = timestampMs
                }

                val tracker2 = AnalyticsScreenTracker.currentSession
                if (tracker2 != null) {
                    tracker2.persist()
                }
            }
        }
    }
}
