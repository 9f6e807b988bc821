package surface

import android.util.Size
import androidx.concurrent.futures.CallbackToFutureAdapter

/**
 * A request for a preview surface of the given resolution; the completer is completed when the
 * request ends.
 */
class PreviewRequest(
    val resolution: Size,
    val completer: CallbackToFutureAdapter.Completer<Void?>,
) {
    @Volatile
    var isUnused = false
        private set

    /** The request will get no surface. */
    fun markUnused() {
        isUnused = true
    }
}
