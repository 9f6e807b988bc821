/*
 * Wraps a NoShowFeeMainDialog as a no-argument function whose result depends on type. Type 0
 * returns the CancellationData stored under "cancellation_data" in the dialog's arguments. Any
 * other type navigates up from the dialog and returns Unit.
 */
package app.booking.vehicle

import android.os.Build
import android.os.Parcelable

import androidx.navigation.fragment.NavHostFragment.Companion.findNavController

import com.evnevik.customer.data.model.cancellation.CancellationData
import com.evnevik.customer.ui.main.booking.NoShowFeeMainDialog

class NoShowFeeDialogAction(
    private val dialog: NoShowFeeMainDialog,
    private val type: Int
) : () -> Any {
    override fun invoke(): Any {
        val bundle = dialog.arguments
        return when (type) {
            0 -> {
                val data = if (bundle == null) {
                    null
                } else if (Build.VERSION.SDK_INT >= 33) {
                    bundle.getParcelable("cancellation_data", CancellationData::class.java)
                } else {
                    bundle.getParcelable<Parcelable>("cancellation_data") as? CancellationData
                }
                // Throws when the arguments are missing or hold no CancellationData.
                data!!
            }
            else -> {
                val navController = findNavController(dialog)
                navController.navigateUp()
                Unit
            }
        }
    }
}
