/*
 * Only iterator() does any work, and each call builds a fresh iterator from the stored source. A
 * source whose type does not match fails with ClassCastException at that call.
 */
package app.util2

import android.view.ViewGroup
import java.io.BufferedReader

// Iterates the wrapped source; type selects how the source is read.
class Source(@JvmField val source: Any, @JvmField val type: Int) : Sequence<Any?> {

    /**
     * A BufferedReader always gets type 3, whose iterator receives this Source rather than the
     * reader itself.
     */
    constructor(reader: BufferedReader) : this(reader, 3)

    @Suppress("UNCHECKED_CAST")
    override fun iterator(): Iterator<Any?> =
        when (type) {
            0 -> {
                p0.b0_2(source as ViewGroup, 2)
            }
            1 -> {
                pg.f8_2.v(source as Array<Any?>)
            }
            2 -> {
                (source as Iterable<Any?>).iterator()
            }
            3 -> {
                cs.m_2(this)
            }
            4 -> {
                kotlin.sequences.iterator(source as suspend SequenceScope<Any?>.() -> Unit)
            }
            else -> {
                // Any type outside 0 to 4 returns the stored iterator itself, so it can be walked
                // only once.
                source as Iterator<Any?>
            }
        }
}
