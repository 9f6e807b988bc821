/*
 * Defines the dialog's close label as a composable lambda with a RowScope receiver, so it can be
 * passed directly as a button's content slot; it shows the close_button string in the theme's
 * primary color at 16sp, medium weight.
 */
package cancellation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.ecabsmobileapplication.R
import app.ui.theme.AppTheme

internal val CloseButton: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(
            R.string.close_button
        ),
        style = AppTheme.typography.body.copy(
            color = AppTheme.colors.primary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 24.sp
        )
    )
}
