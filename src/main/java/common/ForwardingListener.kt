package common

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

/**
 * Passes the outcome of a finished task on to a task source: its result when it succeeded, else its
 * exception. kind tags the caller.
 */
class ForwardingListener(val kind: Int, private val target: TaskCompletionSource<Any?>) : OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
        if (task.isSuccessful) {
            target.setResult(task.result)
        } else {
            task.exception?.let { target.setException(it) }
        }
    }
}
