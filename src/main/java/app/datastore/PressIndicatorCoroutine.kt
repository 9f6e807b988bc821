package app.datastore

import kotlinx.coroutines.delay

// Emits the press, waiting first when requested, and keeps it in the holder.
private suspend fun pressIndicatorAnimate(
    pressed: () -> Boolean,
    width: Long,
    delayAnim: v0.m_2,
    newState: t0.a_2
) {
    // The wait happens only when pressed() is true at call time.
    if (pressed()) {
        delay(t0.g0_2.a)
    }
    val c = v0.o_2(width)
    delayAnim.a(c)
    // Stored after delayAnim.a, so the holder keeps the last value emitted.
    newState.b = c
}
