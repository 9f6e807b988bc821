/*
 * Holds the settings of a size-change animation (an alignment, a size-mapping function, an
 * animation spec and a clip flag) and gives it value equality over all four, so two instances
 * built from equal parts compare and hash alike.
 */
package app.compose.animation

import modifier.BiasedAlignment
import modifier.PlacementAlignment
import transition.AnimationSpecHandle
import ui.ComposeSupport

class ChangeSize(animationSpec: AnimationSpecHandle,
                 alignment: BiasedAlignment,
                 size: MappedFunction,
                 clip: Boolean) {

    @JvmField val alignment: PlacementAlignment = alignment
    /**
     * The MappedFunction is kept as an untyped function, and equals compares it with that object's
     * own equals.
     */
    @JvmField val size: Function1<*, *> = size
    @JvmField val animationSpec: AnimationSpecHandle = animationSpec
    @JvmField val clip: Boolean = clip

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ChangeSize) {
            return false
        }
        if (alignment != other.alignment) {
            return false
        }
        if (size != other.size) {
            return false
        }
        if (animationSpec != other.animationSpec) {
            return false
        }
        return clip == other.clip
    }

    override fun hashCode(): Int {
        val i = alignment.hashCode() * 31
        val i1 = (size.hashCode() + i) * 31
        // Each field is folded in as (acc + hash) * 31. Clip then adds 1231 when true and 1237
        // when false, the same values Boolean.hashCode gives.
        return (animationSpec.hashCode() + i1) * 31 + (if (clip) 1231 else 1237)
    }

    override fun toString(): String =
        ComposeSupport.appendClosing(StringBuilder("ChangeSize(alignment=").append(alignment).append(", size=").append(size)
            .append(", animationSpec=").append(animationSpec).append(", clip="), clip, ')')
}
