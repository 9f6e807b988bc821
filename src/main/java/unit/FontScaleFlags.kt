package unit

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Switches for text size conversion: when curvesDisabled holds true, sp and dp convert linearly
 * by the font scale even where the system has non-linear font scaling curves.
 */
object FontScaleFlags {
    @JvmField
    val curvesDisabled: MutableState<Boolean> = mutableStateOf(false)
}
