/*
 * Resumes a suspended coroutine when a task fails and ignores the exception: kind 0 resumes with
 * ErrorResult(Unit), and any other kind resumes with null.
 */
package talvania

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import result.ErrorResult
import com.google.android.gms.tasks.OnFailureListener

class FailureCallback(
    val kind: Int,
    val continuation: Continuation<Any?>,
) : OnFailureListener {
    override fun onFailure(it: Exception) {
        when (kind) {
            0 -> continuation.resume(ErrorResult(Unit))
            else -> continuation.resume(null)
        }
    }
}
