package coroutineinternals

/** A segment of a concurrent linked list of fixed-size cells. */
abstract class Segment

object SegmentSymbols {
    /** Marks a list that was closed; it holds no segment. */
    @JvmField
    val CLOSED: Any = Any()
}
