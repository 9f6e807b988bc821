package app.bringintoview

import app.geometry.Rect
import app.layout.LayoutCoordinates
import app.scrolling.PendingRequest
import app.scrolling.ScrollableNode
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Returns without suspending when there is no rect to expose or it already fits at the current
 * offset. Otherwise it suspends until the queued request is resumed or cancelled.
 */
suspend fun bringIntoViewScroll(
    requester: BringIntoViewRequester,
    coordinates: LayoutCoordinates,
    boundsProvider: () -> Rect?
) {
    val scrollable = requester.host as ScrollableNode
    val bounds = BoundsSource(requester, coordinates, boundsProvider)
    val rectToExpose = bounds.invoke()
    if (rectToExpose == null || scrollable.isInBounds(rectToExpose, scrollable.offset)) {
        return
    }

    return suspendCancellableCoroutine { continuation ->
        val request = PendingRequest(bounds, continuation)
        val requests = scrollable.requests
        // The bounds are read again inside the suspension. If they have become null, the caller
        // resumes without queuing anything.
        val rect = bounds.invoke()
        if (rect == null) {
            continuation.resume(Unit)
            return@suspendCancellableCoroutine
        }
        // A cancelled caller's request is taken out of the queue, so later scrolls no longer try
        // to satisfy it.
        continuation.invokeOnCancellation { requests.entries.remove(request) }

        val entries = requests.entries
        var placed = false
        val currentSize = entries.size

        // Walks the queue from the newest entry to the oldest, so the innermost containing request
        // is found first.
        if (currentSize > 0) {
            var index = currentSize - 1
            val array = entries.content
            do {
                val otherRect = (array[index] as PendingRequest).bounds.invoke()
                if (otherRect != null) {
                    val intersection = rect.intersect(otherRect)
                    if (intersection == rect) {
                        // The current request is completely contained within the other, so we should run them
                        // in the same scroll transaction by placing this request next to the immediately
                        // outer one.
                        entries.add(index + 1, request)
                        placed = true
                        break
                    }

                    if (intersection != otherRect) {
                        // If the other request was completely contained within this one, it will always be
                        // defined as a subset of the current request - so just run it later and do nothing.
                        // But if its partially overlapping then we need to cancel and remove the other request
                        // since they can't both be satisfied, and this one was called more recently.

                        val cancellationException =
                            CancellationException("bringIntoView call interrupted by a newer, non-overlapping call")
                        val loop2 = entries.size - 1
                        if (loop2 <= index) {
                            var i = loop2
                            while (true) {
                                (array[index] as PendingRequest).continuation.cancel(cancellationException)
                                if (i == index) {
                                    break
                                } else {
                                    i++
                                }
                            }
                        }
                    }
                }
                index--
            } while (index >= 0)
        }
        // When no queued request contains this one, it goes to the front of the queue.
        if (!placed) {
            entries.add(0, request)
        }

        // A scroll is started only when none is running, so this call never starts a second one.
        if (!scrollable.isScrolling) {
            scrollable.resumeScroll()
        }
    }
}
