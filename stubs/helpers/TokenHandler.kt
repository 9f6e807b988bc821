// Stands in for MoEngage FCM's TokenHandler (not served): keeps the push token a token task gives, retrying when it fails.
package helpers

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging

object TokenHandler {
    @JvmStatic
    fun processTask(context: Context, task: Task<*>) {
        if (!task.isSuccessful) {
            retry(context)
            return
        }
        val token = task.result as String?
        if (!token.isNullOrBlank()) {
            context.getSharedPreferences("pref_moe", Context.MODE_PRIVATE).edit().putString("registration_id", token).apply()
        }
    }

    /** Asks for the token again; the answer comes back through [processTask]. */
    @JvmStatic
    fun retry(context: Context) {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { processTask(context, it) }
    }
}
