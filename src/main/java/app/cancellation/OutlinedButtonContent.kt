/*
 * Supplies the text labels for the dialog's two outlined buttons. They are RowScope extensions, so
 * they can only be called inside a row scope such as a button's content lambda. Both use body
 * typography at 16 sp with a 24 sp line height and medium weight, and they differ only in their
 * string and colour.
 */
package app.cancellation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.ui.theme.AppTheme
import com.ecabsmobileapplication.R

/**
 * Primary-coloured so it stands out on the Close button's white background.
 */
@Composable
fun RowScope.CloseButton(){
    Text(
        text = stringResource(R.string.close_button),
        style = AppTheme.typography.body.copy(
            fontSize = 16.sp,
            lineHeight = 24.sp,
            fontWeight = FontWeight.Medium
        ),
        color = AppTheme.colors.primary
    )
}

/**
 * White so it stands out on the Continue button's primary-coloured fill.
 */
@Composable
fun RowScope.ContinueButton(){
    Text(
        text = stringResource(R.string.continue_button),
        style = AppTheme.typography.body.copy(
            fontSize = 16.sp,
            lineHeight = 24.sp,
            fontWeight = FontWeight.Medium
        ),
        color = Color.White
    )
}
