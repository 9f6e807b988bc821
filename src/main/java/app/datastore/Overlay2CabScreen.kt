package app.datastore

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Cab detail content of the Overlay2Cab sheet: the vehicle title and passenger subtitle. [image] is
 * the vehicle side icon URL; the callbacks and booking ids are passed as null by the one caller.
 */
@Composable
fun Overlay2CabScreen(
    title: String,
    subtitle: String,
    image: String?,
    onCarPhotoTap: (() -> Unit)?,
    onGetArrivalTime: (() -> Unit)?,
    bookingID: String?,
    vTerminalId: String?,
    vGuid: String?,
    onBannerTap: (() -> Unit)?
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        Text(text = title)
        Text(text = subtitle)
    }
}
