/*
 * Draws the safety sheet and owns the emergency call prompt. Tapping the emergency row raises
 * askingToCall, which shows a Dialog whose content comes from EmergencyCallLambda. Dismissing the
 * dialog, or that lambda's close callback, lowers the flag again. The share row exists only while
 * the view model holds a booking, and it navigates with that booking packed by
 * RideSharingDialogArgs.
 */
package safety

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.navigation.fragment.findNavController
import app.compose.LocalAppTypography
import app.tracking.EmergencyCallLambda
import com.ecabsmobileapplication.R
import tracking.SafetyViewModel

/**
 * The safety sheet: the emergency call, which asks before it dials the tenant's emergency number,
 * and the sharing of the ride on screen.
 */
@Composable
fun SafetyScreen(safetyViewModel: SafetyViewModel, onNavigationIconClick: () -> Unit) {
    val context = LocalContext.current
    val view = LocalView.current
    // Remembered, so the prompt stays open across recompositions but is reset when the screen
    // leaves composition.
    var askingToCall by remember { mutableStateOf(false) }
    Column(modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onNavigationIconClick) {
                Icon(Icons.Default.Close, contentDescription = stringResource(R.string.close_button))
            }
            Text(text = stringResource(R.string.overlay_my_safety), style = LocalAppTypography.current.h3)
        }
        // Only raises the flag, and nothing is dialled from this row.
        SafetyAction(painterResource(R.drawable.ic_emergency_red_24px), stringResource(R.string.emergency_call_title)) {
            askingToCall = true
        }
        safetyViewModel.booking?.let { booking ->
            SafetyAction(rememberVectorPainter(Icons.Default.Share), stringResource(R.string.ride_sharing_title)) {
                // Finds the fragment hosting this compose view and uses its NavController. The
                // bundle is the one RideSharingDialogArgs.fromBundle reads back.
                view.findFragment<Fragment>().findNavController()
                    .navigate(R.id.actionSafetyBottomSheetToRideSharingDialog, RideSharingDialogArgs(booking).toBundle())
            }
        }
    }
    // The Dialog opens its own window while the flag is true and is removed on the recomposition
    // after the flag clears.
    if (askingToCall) {
        Dialog(onDismissRequest = { askingToCall = false }) {
            // The lambda is built and invoked right away as the dialog's content. Its first
            // argument clears the flag, which closes the dialog.
            EmergencyCallLambda({ askingToCall = false }, context, safetyViewModel.emergencyNumber, 1)()
        }
    }
}

/**
 * One full-width clickable row holding an icon, a 16 dp gap and a label. The icon carries no
 * content description.
 */
@Composable
private fun SafetyAction(icon: Painter, label: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 32.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painter = icon, contentDescription = null)
        Spacer(modifier = Modifier.width(16.dp))
        Text(text = label, style = LocalAppTypography.current.body1)
    }
}
