/*
 * Builds the emergency-call dialog content in Compose: a centered column with a title, a message,
 * a call button and a cancel button. The instance is invoked like a function. Variant 0 draws the
 * bare column. Any other variant draws that same column inside a fixed-width rounded surface, by
 * creating and invoking a variant-0 instance.
 */
package app.tracking

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ecabsmobileapplication.R
import app.ui.theme.AppTheme
import app.compose.LocalAppTypography

/**
 * onDismiss is wired only to the cancel button, and context and dialNumber are only handed to
 * dialEmergencyNumber when the call button is clicked.
 */
class EmergencyCallLambda(private val onDismiss: () -> (Unit), private val context: Context, private val dialNumber: String, private val variant: Int) {
    @Composable
    operator fun invoke() {
        when (variant) {
            0 -> {  Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Spacer(modifier = Modifier.padding(top = 42.dp))
            Text(
                text = stringResource(R.string.emergency_call_title),
                modifier = Modifier.padding(horizontal = 16.dp),
                style = LocalAppTypography.current.h3.copy(
                    color = colorResource(R.color.mono_900),
                    textAlign = TextAlign.Center
                )
            )
            Spacer(modifier = Modifier.padding(top = 16.dp))
            Text(
                text = stringResource(R.string.emergency_call_msg),
                modifier = Modifier.padding(horizontal = 16.dp),
                style = LocalAppTypography.current.body1.copy(
                    color = colorResource(R.color.mono_900),
                    textAlign = TextAlign.Center
                )
            )
            Spacer(modifier = Modifier.padding(top = 41.dp))
            // Dialing runs from the click lambda, so composing or recomposing this dialog never
            // dials by itself.
            EmergencyCallButton(onClick = { dialEmergencyNumber(context, dialNumber) })
            Spacer(modifier = Modifier.padding(top = 8.dp))
            TextButton(
                onClick = onDismiss,
                modifier = Modifier.width(280.dp).height(56.dp)
            ) {
                Text(text = stringResource(android.R.string.cancel))
            }
            Spacer(modifier = Modifier.padding(top = 16.dp))
        }
            }
            else -> {
                // RoundedCornerShape with an Int takes a percentage, so the corners round at 14%
                // of the smaller side of the 312 dp surface.
                Surface(
                    modifier = Modifier.width(312.dp),
                    shape = RoundedCornerShape(14),
                    color = AppTheme.colors.surface
                ) {
                    // Variant 0 is passed explicitly so the nested instance draws the column and
                    // does not recurse into another surface.
                    EmergencyCallLambda(onDismiss, context, dialNumber, 0)()
                }
            }
        }

    }
}
