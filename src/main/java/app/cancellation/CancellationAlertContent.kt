/*
 * Shows a fixed-height rounded card that asks the user to confirm a cancellation. The card has a
 * title with the driver's name, a centred message with the cancellation fee in bold accent colour,
 * and two equal buttons. Which message string is used depends on whether data.minutes is zero. The
 * "%s" markers in that string are filled by splitting the raw text, not by formatting it, so the
 * fee's position is known and only the fee gets styled. The left button reports onConfirm alone,
 * while the right button reports onCancel and then onConfirm.
 */
package app.cancellation

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.AppColors
import app.ui.theme.AppTheme
import app.ui.theme.AppTypography
import com.evnevik.customer.data.model.cancellation.CancellationData
import com.ecabsmobileapplication.R

/**
 * Holds no state: everything it shows comes from data, and every action goes back to the caller
 * through the two callbacks.
 */
@Composable
fun CancellationAlertContent(
    data: CancellationData,
    onConfirm: () -> Unit,
    onCancel: () -> Unit
) {
    Surface(
        modifier = Modifier
            .height(312.dp),
        shape = RoundedCornerShape(14.dp),
        color = AppTheme.colors.surface
    ) {
        Column(modifier = Modifier.padding(24.dp)) {

            // The driver's name is passed as a format argument, so the title resource fills it in
            // itself.
            val titleText = stringResource(
                R.string.cancellation_alert_title,
                data.driverName
            )
            Text(
                text = titleText,
                color = colorResource(R.color.mono_900),
                textAlign = TextAlign.Center,
                style = AppTypography.title,
            )

            // A Spacer has no content, so its top padding gives an 8dp vertical gap.
            Spacer(modifier = Modifier.padding(top =  8.dp))

            // When minutes is non-zero, the message has two markers (minutes, then fee). When it
            // is zero, the other resource with only the fee marker is used.
            if (data.minutes != 0) {
                val message = stringResource(R.string.cancellation_alert_message)
                // parts[0] to parts[2] are read below, so this resource text is expected to hold
                // two %s markers.
                val parts = message.split("%s", limit = 3)

                // Example: "Arrives in %s min, fee %s." with minutes 5 and fee "£3" becomes
                // "Arrives in 5 min, fee £3.", since the Int minutes is joined as its decimal
                // text.
                val substitutedMessage =
                    parts[0] + data.minutes + parts[1] + data.cancellationFee + parts[2]

                // This finds the first match of the fee text, and the styled span starts there. In
                // the example it covers "£3".
                val indexFee = substitutedMessage.indexOf(data.cancellationFee)

                val annotatedMessage = buildAnnotatedString {
                    append(substitutedMessage.substring(0, indexFee))

                    withStyle(SpanStyle(color = AppColors.accent, fontWeight = FontWeight.Bold)) {
                        append(data.cancellationFee)
                    }

                    // Everything after the fee's last character is added back as plain text.
                    append(
                        substitutedMessage.substring(
                            indexFee + data.cancellationFee.length,
                            substitutedMessage.length
                        )
                    )
                }

                // The body style is changed to 16sp text on a 24sp line at normal weight, the same
                // as in the other branch.
                Text(
                    text = annotatedMessage,
                    color = AppColors.text,
                    textAlign = TextAlign.Center,
                    style = AppTypography.body.copy(
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                        fontWeight = FontWeight.Normal
                    ),
                )

            } else {
                val messageAlternative =
                    stringResource(R.string.cancellation_alert_message_no_enroute)
                // With limit 2, the text splits only at the first marker, and parts[1] keeps
                // everything after it.
                val parts = messageAlternative.split("%s", limit = 2)
                val annotatedMessage = buildAnnotatedString {
                    append(parts[0])
                    withStyle(SpanStyle(color = AppColors.accent, fontWeight = FontWeight.Bold)) {
                        append(data.cancellationFee)
                    }
                    // Example: "Cancel for a fee of %s." with fee "£3" gives "Cancel for a fee of
                    // " plus a bold "£3" plus ".".
                    append(parts[1])
                }

                Text(
                    text = annotatedMessage,
                    color = AppColors.text,
                    textAlign = TextAlign.Center,
                    style = AppTypography.body.copy(
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                        fontWeight = FontWeight.Normal
                    )
                )
            }

            // This leaves a 24dp gap between the message and the buttons.
            Spacer(modifier = Modifier.padding(top =  24.dp))

            // Both buttons use an equal weight inside the Row, so they share the width evenly.
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The left button is white with a primary-coloured border, calls only onConfirm,
                // and takes its label from CloseButton.
                OutlinedButton(
                    onClick = { onConfirm() },
                    modifier = Modifier
                        .weight(1f)
                        .height(40.dp),
                    shape = RoundedCornerShape(6.dp),
                    border = BorderStroke(1.dp, AppColors.primary),
                    colors = ButtonDefaults.outlinedButtonColors(
                        backgroundColor = Color.White,
                        contentColor = Color.White
                    ),
                    content = { CloseButton() }
                )

                // The right button is filled with the primary colour. It calls onCancel first and
                // then onConfirm, so the caller gets the cancel request before the same signal the
                // left button sends.
                OutlinedButton(
                    onClick = {
                        onCancel()
                        onConfirm()
                    },
                    modifier = Modifier
                        .weight(1f)
                        .height(40.dp),
                    shape = RoundedCornerShape(6.dp),
                    border = BorderStroke(1.dp, AppColors.primary),
                    colors = ButtonDefaults.outlinedButtonColors(
                        backgroundColor = AppColors.primary,
                        contentColor = Color.White
                    ),
                    content = { ContinueButton() }
                )
            }
        }
    }
}
