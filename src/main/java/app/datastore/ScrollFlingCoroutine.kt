package app.datastore

import androidx.compose.foundation.gestures.ScrollableState

/** Animates a scroll by the forward or the backward amount, depending on the direction. **/
private suspend fun t0.c2_2?.scrollFling(
    isScrollingForward: Boolean,
    scrollFlingForward: Float,
    scrollFlingBackward: Float
) {
    // Both directions use the same animation spec, and only the distance differs.
    if (isScrollingForward) {
        fs.o_2.c(this as ScrollableState, scrollFlingForward, s0.e_2.i(0.0f, 0.0f, 7, null))
    } else {
        fs.o_2.c(this as ScrollableState, scrollFlingBackward, s0.e_2.i(0.0f, 0.0f, 7, null))
    }
}
