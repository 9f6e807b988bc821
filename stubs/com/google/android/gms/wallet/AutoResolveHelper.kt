// Stand-in for Google Pay's AutoResolveHelper (play-services-wallet is not served by the registry):
// there is no Google Pay sheet to show, so the request's result is handed back to the activity at
// once, cancelled when the payment task did not succeed.
package com.google.android.gms.wallet

import android.app.Activity
import android.content.Intent
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task

object AutoResolveHelper {
    const val RESULT_ERROR = 1
    private const val EXTRA_STATUS = "com.google.android.gms.common.api.AutoResolveHelper.status"

    @JvmStatic
    fun <T> resolveTask(task: Task<T>, activity: Activity, requestCode: Int) {
        task.addOnCompleteListener { completed ->
            val resultCode = if (completed.isSuccessful) Activity.RESULT_OK else Activity.RESULT_CANCELED
            activity.createPendingResult(requestCode, Intent(), 0).send(resultCode)
        }
    }

    @JvmStatic
    fun getStatusFromIntent(data: Intent?): Status? = data?.getParcelableExtra(EXTRA_STATUS)
}
