/*
 * Draws the localized cancel label as Compose text inside a row, using the theme's button label
 * style recolored with mono_600.
 */
package app.tracking

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import app.database.LocaleUtils
import app.handlers.TextHelper
import app.resources.StringResources
import app.ui.theme.AppTheme
import com.ecabsmobileapplication.R

/**
 * Renders the Cancel button's label with the theme's button style in mono_600.
 */
class CancelButtonComposable : Function3<RowScope, Composer, Int, Unit> {
    
    @OptIn(InternalComposeApi::class)
    override fun invoke(rowScope: RowScope, composer: Composer, changed: Int) {
        // Compose skip check: when the changed flags show unchanged inputs and the composer may
        // skip, the body is bypassed through skipToGroupEnd.
        if ((changed and 81) != 16 || !composer.skipping) {
            val text = StringResources.stringResource(R.string.cancel, composer)
            // Typography comes from the AppTheme composition local, so the label follows whichever
            // theme is provided above it.
            val baseStyle = composer.consume(AppTheme.LocalTypography).buttonLabelStyle
            TextHelper.text(
                text,
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                p2.a0_2.a(
                    0, 16777210, LocaleUtils.colorResource(R.color.mono_600, composer), 0L, 0L, 0L, null, baseStyle, null, u2.d0_2.h,
                    null
                ),
                composer,
                0, 0, 65534
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
