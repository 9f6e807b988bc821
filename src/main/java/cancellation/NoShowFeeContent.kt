/*
 * Renders the no-show fee dialog body from a CancellationData and a close callback. DialogSurface
 * frames Content in a fixed-width rounded surface. Content stacks a centred title, a message built
 * from the data's fee and minutes, and an outlined button whose label is CloseButton and whose
 * click runs onClick. The message comes from one of four string resources, chosen by the fee and
 * minutes values. Its "%s" placeholders are filled by hand so that the fee can be styled as its
 * own span.
 */
package cancellation

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evnevik.customer.data.model.cancellation.CancellationData
import com.ecabsmobileapplication.R
import app.ui.theme.AppTheme

/**
 * onClick is wired to the single close button; data.cancellationFee is shown as text, and the literal "no_fee"
 * selects the fee-free message.
 */
class NoShowFeeContent(val data: CancellationData, val onClick: () -> Unit) {
    @Composable
    fun DialogSurface() {
        // Fixed at 312dp wide, with 14dp corners, in the theme's surface color.
        Surface(
            modifier = Modifier.width(312.dp),
            shape = RoundedCornerShape(14.dp),
            color = AppTheme.colors.surface
        ) {
            Content()
        }
    }

    @Composable
    fun Content() {
        Column(modifier = Modifier.padding(24.dp)) {
            Text(
                text = stringResource(id = R.string.cancel_did_not_show_title),
                style = MaterialTheme.typography.h6.copy(
                    color = colorResource(id = R.color.mono_900),
                    textAlign = TextAlign.Center
                )
            )

            Spacer(modifier = Modifier.padding(top = 8.dp))

            // A fee of exactly "no_fee" gets the plain fee-free message with no highlighted span;
            // any other fee goes through the minutes check below.
            val text: AnnotatedString = if (data.cancellationFee == "no_fee") buildAnnotatedString {
                append(stringResource(R.string.cancel_did_not_show_message_no_fee))
            } else {
                // If minutes is 1, the _min resource is used; any other non-zero value uses the
                // general message; 0 falls to the single-placeholder string in the else branch.
                if (data.minutes != 0) {
                    val resourceId =
                        if (data.minutes == 1) R.string.cancel_did_not_show_message_min else R.string.cancel_did_not_show_message
                    val message = stringResource(resourceId)
                    // Fill the first "%s" with the fee and the second with the minutes
                    val part1 = message.substring(0, message.indexOf("%s"))
                    val part2 = message.substring(message.indexOf("%s") + 2, message.length)
                    // The fee is spliced in first, so the next indexOf finds the remaining
                    // placeholder. For example, "Pay %s if over %s min" with fee "£5" becomes "Pay
                    // £5 if over %s min".
                    val withFee = part1 + data.cancellationFee + part2
                    // Continuing the example with minutes 3, the result is "Pay £5 if over 3 min".
                    val part3 = withFee.substring(0, withFee.indexOf("%s")) + data.minutes +
                        withFee.substring(withFee.indexOf("%s") + 2, withFee.length)

                    // Find the position of the fee to highlight it
                    val feePosition = part3.indexOf(data.cancellationFee)
                    // The span starts at the first occurrence of the fee text in the filled
                    // message; for "Pay £5 if over 3 min", beforeFee is "Pay " and afterFee is "
                    // if over 3 min".
                    val beforeFee = part3.substring(0, feePosition)
                    val afterFee = part3.substring(feePosition + data.cancellationFee.length, part3.length)

                    // Construct the AnnotatedString with the fee styled
                    buildAnnotatedString {
                        // Before fee
                        append(beforeFee)
                        // Styled fee
                        withStyle(
                            SpanStyle(
                                color = MaterialTheme.colors.secondary,
                                fontWeight = FontWeight.Bold
                            )
                        ) {
                            // The fee is drawn bold in the secondary color, and the surrounding
                            // text keeps the base style of the Text below.
                            append(data.cancellationFee)
                        }
                        // After fee
                        append(afterFee)
                    }
                } else {
                    // With minutes at 0, this string has only one "%s", filled with the fee; the
                    // minutes are not shown.
                    val message = stringResource(id = R.string.cancel_did_not_show)
                    val part1 = message.substring(0, message.indexOf("%s"))
                    val part2 = message.substring(message.indexOf("%s") + 2, message.length)

                    // The string is rebuilt as part1, the bold fee, then part2, so the fee is
                    // styled the same way as in the two-placeholder branch.
                    buildAnnotatedString {
                        // Before fee
                        append(part1)
                        // Styled fee
                        withStyle(
                            SpanStyle(
                                color = MaterialTheme.colors.secondary,
                                fontWeight = FontWeight.Bold
                            )
                        ) {
                            append(data.cancellationFee)
                        }
                        // After fee
                        append(part2)
                    }
                }
            }

            // Any spans added above override this base style only for the fee.
            Text(
                text = text,
                style = MaterialTheme.typography.body1.copy(
                    color = MaterialTheme.colors.onSurface,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp
                )
            )

            val buttonHeight = 40.dp

            Spacer(modifier = Modifier.padding(top = 24.dp))

            // The button fills the width at 40dp high. Its background and content colors are
            // Unspecified, so only the 1dp primary border outlines it, and the label keeps its own
            // primary color.
            OutlinedButton(
                onClick = onClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(buttonHeight),
                colors = ButtonDefaults.outlinedButtonColors(
                    backgroundColor = Color.Unspecified,
                    contentColor = Color.Unspecified
                ),
                border = BorderStroke(1.dp, MaterialTheme.colors.primary),
                shape = RoundedCornerShape(6.dp),
                content = CloseButton
            )
        }
    }
}
