package viewcompat

import android.content.ClipData

/**
 * Builds a content info for the clip before API 31: keeps the clip and where it came from.
 */
class ClipDataLegacy(@JvmField var clip: ClipData, @JvmField var source: Int)
