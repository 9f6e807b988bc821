package app.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

object AppDimens {
    @JvmField
    val SHAPES: Shapes

    init {
        // Rounded sizes of 6, 20 and 0 dp, for the small, medium and large shapes.
        SHAPES = Shapes(RoundedCornerShape(6.dp), RoundedCornerShape(20.dp), RoundedCornerShape(0.dp))
    }
}
