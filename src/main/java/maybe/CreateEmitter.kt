/*
 * Delivers at most one terminal signal from a Maybe source. Both onError and onComplete swap the
 * DISPOSED marker into the held reference. Only the caller that gets back some other value signals
 * downstream, and then it disposes that value.
 */
package maybe

import io.reactivex.MaybeObserver
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import java.util.concurrent.atomic.AtomicReference

/** Maybe.create's emitter: at most one terminal signal reaches [downstream]. */
class CreateEmitter(val downstream: MaybeObserver<Any?>) : AtomicReference<Disposable?>(), Disposable {
    fun onError(t: Throwable) {
        if (get() !== DisposableHelper.DISPOSED) {
            // The atomic swap decides between callers that both passed the check above, and a null
            // previous value means no resource was set.
            val d = getAndSet(DisposableHelper.DISPOSED)
            if (d !== DisposableHelper.DISPOSED) {
                try {
                    downstream.onError(t)
                } finally {
                    d?.dispose()
                }
                return
            }
        }
        // An error arriving after disposal goes to the global plugin handler instead.
        io.reactivex.plugins.RxJavaPlugins.onError(t)
    }

    fun onComplete() {
        if (get() !== DisposableHelper.DISPOSED) {
            val d = getAndSet(DisposableHelper.DISPOSED)
            if (d !== DisposableHelper.DISPOSED) {
                try {
                    downstream.onComplete()
                } finally {
                    d?.dispose()
                }
            }
        }
    }

    override fun dispose() {
        DisposableHelper.dispose(this as AtomicReference<Disposable>)
    }

    override fun isDisposed(): Boolean = DisposableHelper.isDisposed(get())
}
