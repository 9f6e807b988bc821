/*
 * Suspends a coroutine until a Lifecycle reaches STARTED. It registers a one-off observer whose
 * onStart resumes the continuation, and a finally block removes that observer whether the wait
 * ends by resuming or by cancellation.
 */
package app.database

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until the lifecycle reaches [Lifecycle.State.STARTED].
 */
public suspend fun Lifecycle.awaitStarted() {
  if (currentState.isAtLeast(Lifecycle.State.STARTED)) {
    return
  }
  // Declared outside the suspending block so the finally clause can reach the observer.
  var observer: LifecycleObserver? = null

  try {
    suspendCancellableCoroutine<Unit> { continuation ->
      val awaiter = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
          continuation.resume(Unit)
        }
      }
      observer = awaiter
      addObserver(awaiter)
    }
  } finally {
    observer?.let { removeObserver(it) }
  }
}
