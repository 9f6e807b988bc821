package dynamicrange

import androidx.camera.core.DynamicRange
import app.wrapper.MultiTypeWrapper

/**
 * Dynamic ranges of a camera that reports none: standard dynamic range only.
 */
object DynamicRangesDefault {
    @JvmField
    val DEFAULT: MultiTypeWrapper = MultiTypeWrapper(setOf(DynamicRange.SDR), 4)
}
