/*
 * Scrolls the requester's coordinates through its scroll handler, passing block itself; nothing
 * happens if coordinates() is null.
 */
package app.bringintoview

import app.geometry.Rect
import com.google.android.libraries.places.internal.b_2

suspend fun bringIntoViewPending(requester: BringIntoViewRequester, block: () -> Rect?) {
    val handler = b_2.a(requester, ScrollHandlerKey) as ScrollHandler? ?: requester.defaultHandler
    val scope = requester.coordinates()
    if (scope != null) {
        handler.scrollTo(scope, block)
    }
}
