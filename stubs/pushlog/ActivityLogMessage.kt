// Stands in for MoEngage push's PermissionActivity log texts (not served): kind 7 granted, 8 denied, 9 finishing, 10 failure.
package pushlog

import android.app.Activity

class ActivityLogMessage(val activity: Activity, val kind: Int) : () -> String {
    override fun invoke(): String {
        val tag = "PushBase_PermissionActivity"
        return when (kind) {
            7 -> "$tag onActivityResult() : Permission Granted."
            8 -> "$tag onActivityResult() : Permission Denied."
            9 -> "$tag onActivityResult() : finishing activity."
            else -> "$tag onActivityResult() : "
        }
    }
}
