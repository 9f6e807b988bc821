package mainscreen

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable

/**
 * Host of the main screen's Compose dialogs; it shows nothing until a dialog is placed in it.
 */
@Composable
fun MainComposeContent() {
    Box {}
}
