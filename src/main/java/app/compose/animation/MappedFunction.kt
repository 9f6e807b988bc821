/*
 * Wraps one function and applies it in a form chosen by caseIndex. Cases 0 to 3 map one half of a
 * packed int pair, case 4 passes a number as a Long, cases 7 and 8 create or register snapshots,
 * and the remaining case maps a Throwable. The two snapshot cases share the registry's id counter
 * and open set, and touch them only while holding SnapshotRegistry.lock.
 */
package app.compose.animation

import base.Helpers
import com.google.android.libraries.places.internal.InternalSupport
import kotlin.jvm.internal.Lambda
import snapshots.IdSet
import snapshots.ReadOnlySnapshot
import snapshots.SnapshotHandle
import snapshots.SnapshotRegistry
import units.PackedIntPair

class MappedFunction(@JvmField val caseIndex: Int, @JvmField val function: Function1<Any, Any>) : Lambda<Any?>(1),
    Function1<Any?, Any?> {

    private fun createSnapshot(o: Any?): ReadOnlySnapshot {
        val idSet = o as IdSet
        // nextId++ yields the value before the increment: with nextId at 12 the snapshot gets id
        // 12 and the registry moves to 13. The lock keeps two callers from taking the same id.
        val id = synchronized(SnapshotRegistry.lock) {
            SnapshotRegistry.nextId++
        }
        return ReadOnlySnapshot(id, idSet, function)
    }

    // Maps the high or the low int of a packed pair through the function
    fun applyPacked(pack: Long): Long = when (caseIndex) {
        // With high 5, low 7 and a doubling function, case 0 gives high 10 and low 7, while case 1
        // gives high 5 and low 14. The function must return a Number.
        0 -> Helpers.packInts(
            (function((pack shr 32).toInt()) as Number).toInt(),
            (pack and 0xffffffffL).toInt()
        )
        1 -> Helpers.packInts(
            (pack shr 32).toInt(),
            (function((pack and 0xffffffffL).toInt()) as Number).toInt()
        )
        2 -> Helpers.packInts(
            (function((pack shr 32).toInt()) as Number).toInt(),
            (pack and 0xffffffffL).toInt()
        )
        else -> Helpers.packInts(
            (pack shr 32).toInt(),
            (function((pack and 0xffffffffL).toInt()) as Number).toInt()
        )
    }

    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val p0 = p1 as PackedIntPair
                return PackedIntPair(applyPacked(p0.packed))
            }
            1 -> {
                val p0 = p1 as PackedIntPair
                return PackedIntPair(applyPacked(p0.packed))
            }
            2 -> {
                val p0 = p1 as PackedIntPair
                return PackedIntPair(applyPacked(p0.packed))
            }
            3 -> {
                val p0 = p1 as PackedIntPair
                return PackedIntPair(applyPacked(p0.packed))
            }
            4 -> {
                // The argument is widened to Long before the call, so an Int input reaches the
                // function as a Long.
                val p0 = (p1 as Number).toLong()
                return function.invoke(p0)
            }
            5 -> {
                InternalSupport.accept(p1)
                throw NullPointerException()
            }
            7 -> {
                return createSnapshot(p1)
            }
            8 -> {
                val p0 = p1 as IdSet

                // The function builds the snapshot. Its id is then added to openSnapshots under
                // the lock, so the shared set is read and replaced as one step.
                val p0snapshot = (function.invoke(p0)) as SnapshotHandle
                synchronized(SnapshotRegistry.lock) {
                    val global = SnapshotRegistry.openSnapshots
                    SnapshotRegistry.openSnapshots = global.including(p0snapshot.id())
                }

                return p0snapshot
            }
            else -> {
                val p0 = p1 as Throwable

                // Keeps the mapped exception only if it still carries the original message
                return runCatching {
                    val thrown = function(p0) as Throwable
                    if (p0.message == thrown.message || thrown.message == p0.toString()) thrown else null
                }.getOrNull()
            }
        }
    }
}
