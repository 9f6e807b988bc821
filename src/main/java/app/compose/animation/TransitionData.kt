/*
 * Bundles a fade, a size change, a hold flag and an effects map into one value that compares and
 * hashes over those four fields. Its text form also prints slide and scale slots as null.
 */
package app.compose.animation

data class TransitionData(@JvmField val fade: FadeSpec? = null,
                          @JvmField val changeSize: ChangeSize? = null,
                          @JvmField val hold: Boolean = false,
                          @JvmField val effectsMap: Map<*, *> = emptyMap<Any?, Any?>()) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TransitionData) {
            return false
        }
        if (fade != other.fade) {
            return false
        }
        if (changeSize != other.changeSize) {
            return false
        }
        if (hold != other.hold) {
            return false
        }
        if (effectsMap != other.effectsMap) {
            return false
        }
        return true
    }

    // The slide and scale slots are always null, so they only add their multipliers
    override fun hashCode(): Int {
        val i = (fade?.hashCode() ?: 0) * 961
        // With every field at its default, i is 0, i1 is (0 * 961 + 1237) * 31 = 38347, and the
        // empty map adds 0, giving 38347.
        val i1 = ((i + (changeSize?.hashCode() ?: 0)) * 961 + (if (hold) 1231 else 1237)) * 31
        return effectsMap.hashCode() + i1
    }

    override fun toString(): String =
        "TransitionData(fade=" + fade + ", slide=null, changeSize=" + changeSize + ", scale=null, hold=" + hold +
            ", effectsMap=" + effectsMap + ")"
}
