package dynamicrange

import android.hardware.camera2.params.DynamicRangeProfiles
import androidx.annotation.RequiresApi

/**
 * Dynamic ranges of a camera that reports its dynamic range profiles (API 33 and later).
 */
@RequiresApi(33)
class DynamicRangesWrapper(@JvmField val profiles: DynamicRangeProfiles)
