// Stands in for Firebase Crashlytics' CrashlyticsReportWithSessionId (not served): a report queued for sending, with its session and file.
package reports

import java.io.File

class QueuedReport(val sessionId: String, val reportFile: File)
