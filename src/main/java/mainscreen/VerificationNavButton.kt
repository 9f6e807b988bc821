/*
 * Lays out one full-width drawer row from a string resource, with a Material 3 badge that shows
 * the count only when it is positive.
 */
package mainscreen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Badge
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ecabsmobileapplication.R

/**
 * The drawer's verification entry: its label, with a badge of the pending count when there is one.
 */
@Composable
fun VerificationNavButton(notificationCount: Int, onClick: () -> Unit) {
    // clickable comes before padding, so taps on the padded area around the text also reach
    // onClick.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = stringResource(R.string.main_navigation_verification))
        // A count of zero or below shows no badge; a count of 3 shows a badge reading "3".
        if (notificationCount > 0) {
            Badge(modifier = Modifier.padding(start = 8.dp)) {
                Text(text = notificationCount.toString())
            }
        }
    }
}
