package app.tracking

import android.content.Context
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.datastore.DispatchingCallback
import com.ecabsmobileapplication.R

/** The emergency call dialog's call button, white on the emergency red. */
@Composable
fun EmergencyCallButton(onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = Modifier.width(280.dp).height(56.dp),
        colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.red), contentColor = Color.White)
    ) {
        Text(text = stringResource(R.string.emergency_call_button))
    }
}

/** Opens the dialer on [number], the tenant's emergency number, and logs the call. */
fun dialEmergencyNumber(context: Context, number: String) {
    DispatchingCallback(15, context, number)()
}
