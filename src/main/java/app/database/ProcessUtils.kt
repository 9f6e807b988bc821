/*
 * Lists the running processes that share the app's uid and marks as main the one whose name equals
 * the application's process name. If the activity service is missing or reports no processes, the
 * result is an empty list, and null entries are dropped.
 */
package app.database

import android.app.ActivityManager
import android.content.Context
import process.ProcessInfo

object ProcessUtils {
    @JvmStatic
    fun sameUidProcesses(context: Context): List<ProcessInfo> {
        val sameUid = context.applicationInfo.uid
        val appProcess = context.applicationInfo.processName

        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val runningProcesses = activityManager?.runningAppProcesses

        return (runningProcesses ?: emptyList())
            .filterNotNull()
            .filter { process -> process.uid == sameUid }
            .map { process ->
                ProcessInfo(
                    pid = process.pid,
                    importance = process.importance,
                    processName = process.processName,
                    isMainProcess = process.processName == appProcess
                )
            }
    }
}
