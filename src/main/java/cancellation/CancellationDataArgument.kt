/*
 * Turns a NoShowFeeDialog into two function objects: one reads the CancellationData stored under
 * "cancellation_data" in its arguments, and the other closes the dialog by popping its navigation
 * back stack.
 */
package cancellation

import android.os.Build
import android.os.Parcelable
import com.evnevik.customer.data.model.cancellation.CancellationData
import com.evnevik.customer.tracking.cancellation.NoShowFeeDialog
import androidx.navigation.fragment.NavHostFragment

class CancellationDataArgument(private val dialog: NoShowFeeDialog) : () -> CancellationData {
    /**
     * The !! throws NullPointerException if there are no arguments, the key is absent, or the
     * stored value is not a CancellationData.
     */
    override fun invoke(): CancellationData = (
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            dialog.arguments?.getParcelable("cancellation_data", CancellationData::class.java)
        else
            dialog.arguments?.getParcelable<Parcelable>("cancellation_data") as? CancellationData
    )!!
}

class CloseDialogAction(private val dialog: NoShowFeeDialog) : () -> Unit {
    override fun invoke() {
        NavHostFragment.findNavController(dialog).popBackStack()
    }
}
