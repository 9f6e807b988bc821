// Stands in for MoEngage push's permission-result notice (not served): records the user's latest answer.
package permission

class PermissionResultTask(val isAllowed: Boolean) : Runnable {
    override fun run() {
        lastResult = isAllowed
    }

    companion object {
        /** The latest answer to the notification permission request; null before any. */
        @Volatile
        @JvmStatic
        var lastResult: Boolean? = null
    }
}
