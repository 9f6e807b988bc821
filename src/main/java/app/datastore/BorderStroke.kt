/*
 * Holds a stroke width and brush with value equality: widths are compared through c3.e_2.a,
 * brushes through equals, and the hash adds the brush hash to the width bits times 31.
 */
package app.datastore

class BorderStroke(val width: Float, brush: w1.o0_2) {
    val brush: w1.i0_2 = brush

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BorderStroke) return false
        if (!c3.e_2.a(width, other.width)) return false
        if (brush != other.brush) return false
        return true
    }

    override fun hashCode(): Int = brush.hashCode() + width.toBits() * 31

    override fun toString(): String = "BorderStroke(width=" + c3.e_2.b(width) + ", brush=" + brush + ")"
}
