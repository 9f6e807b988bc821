/*
 * The screen follows SafetyViewModel.sharingSession. A null value shows a spinner, and a success
 * carrying a RideSharingSession shows its link, its code and a share button. Any other value shows
 * the generic error. Requests go out from a LaunchedEffect keyed on the booking, so recomposition
 * alone never asks again.
 */
package safety

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import app.compose.LocalAppTypography
import com.ecabsmobileapplication.R
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.ridesharing.RideSharingSession
import result.SuccessResult
import tracking.SafetyViewModel

/**
 * Shares [booking]'s ride: asks the backend for its link and code (kept in the activity's
 * SafetyViewModel) and shows them, with a button that hands the link to another app.
 */
@Composable
fun RideSharingScreen(booking: Booking?, onNavigationIconClick: () -> Unit) {
    val context = LocalContext.current
    // The view model is scoped to the hosting activity, and the cast throws when the composition's
    // context is not a ComponentActivity. Keyed on context, the lookup repeats only when the
    // context changes.
    val safetyViewModel = remember(context) { ViewModelProvider(context as ComponentActivity)[SafetyViewModel::class.java] }
    // Runs when the effect first starts and again only when booking changes. A null booking
    // requests nothing, so the screen shows whatever sharingSession already holds.
    LaunchedEffect(booking) { booking?.let(safetyViewModel::shareRide) }
    // Collecting as state recomposes the screen each time the view model publishes a new result.
    val result by safetyViewModel.sharingSession.collectAsState()
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onNavigationIconClick) {
                Icon(Icons.Default.Close, contentDescription = stringResource(R.string.close_button))
            }
            Text(text = stringResource(R.string.ride_sharing_title), style = LocalAppTypography.current.h3)
        }
        Spacer(modifier = Modifier.height(24.dp))
        // A result that is not a success, or whose data is not a RideSharingSession, leaves
        // session null.
        val session = (result as? SuccessResult)?.data as? RideSharingSession
        when {
            // Checked before session, so null means the request is still pending, not that it
            // failed.
            result == null -> CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
            session == null -> Text(text = stringResource(R.string.error_generic), style = LocalAppTypography.current.body1)
            else -> {
                Text(text = stringResource(R.string.ride_sharing_message), style = LocalAppTypography.current.body1)
                Spacer(modifier = Modifier.height(16.dp))
                Text(text = session.generatedLink, style = LocalAppTypography.current.body1)
                // The sharing code fills the placeholder of the string resource.
                Text(text = stringResource(R.string.ride_sharing_code, session.sharingCode), style = LocalAppTypography.current.body1)
                Spacer(modifier = Modifier.height(24.dp))
                // The plain-text send intent goes through a chooser with no title, so the user
                // picks the receiving app each time.
                Button(onClick = {
                    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, session.generatedLink)
                    context.startActivity(Intent.createChooser(send, null))
                }) {
                    Text(text = stringResource(R.string.ride_sharing_share))
                }
            }
        }
    }
}
