package vh

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** The app's alert dialog builder: Material's, with a dialog that only its buttons dismiss. */
class AlertDialogBuilder(context: Context) : MaterialAlertDialogBuilder(context) {

    fun setNotCancelable(): AlertDialogBuilder = apply { setCancelable(false) }
}
