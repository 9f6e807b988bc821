/*
 * Sends one bring-into-view rectangle to each requester registered when the call starts, in list
 * order, through that requester's scroll handler with a DispatchingCallback carrying the rectangle
 * and the requester. Requesters whose coordinates() is null are skipped, and an empty list returns
 * at once.
 */
package app.bringintoview

import app.collection.MutableVector
import app.geometry.Rect
import app.datastore.DispatchingCallback
import com.google.android.libraries.places.internal.b_2

class BringIntoViewHost {
    /**
     * The backing array starts with 16 slots, and only the first size entries are valid, which is
     * why the loop is bounded by size.
     */
    val requesters: MutableVector<BringIntoViewRequesterNode> =
        MutableVector(arrayOfNulls<BringIntoViewRequesterNode>(16))

    suspend fun bringIntoView(localRect: Rect) {
        val size = requesters.size
        if (size <= 0) return
        // Works on the requesters registered when the call started.
        val content = requesters.content
        for (index in 0 until size) {
            val requester = content[index] as BringIntoViewRequesterNode
            // A handler provided through ScrollHandlerKey wins over the node's default one.
            val handler =
                b_2.a(requester, ScrollHandlerKey) as ScrollHandler? ?: requester.defaultHandler
            val coordinates = requester.coordinates()

            if (coordinates != null) {
                handler.scrollTo(coordinates, DispatchingCallback(1, localRect, requester))
            }
        }
    }
}
