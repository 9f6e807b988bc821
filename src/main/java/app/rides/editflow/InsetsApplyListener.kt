/*
 * Adjusts two screens' layouts each time window insets are dispatched. Kind 0 handles the comment
 * screen and any other kind handles the driver note screen, and each branch casts fragmentHolder
 * and data to its own fragment and binding types. Both branches read insets from rootView, not
 * from the insets passed in. Each one lifts a bottom button clear of the keyboard and makes the
 * toolbar tall enough to reach under the status bar. The incoming insets are returned unchanged,
 * so they are not consumed.
 */
package app.rides.editflow

import android.view.View
import android.view.WindowInsets
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.database.ViewUtils
import base.BaseFragment
import bookingbinding.BookingFlightBinding
import com.evnevik.customer.core.ui.view.ProgressButton
import com.evnevik.customer.feature.rides.ui.fragment.LeaveCommentFragment
import com.evnevik.customer.ui.main.booking.fullscreen.DriverNoteFragment
import com.google.android.gms.internal.measurement.p4_2
import ridesbinding.LeaveCommentBinding

class InsetsApplyListener(
    val rootView: View,
    val fragmentHolder: BaseFragment,
    val data: Any?,
    val kind: Int
) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets = when (kind) {
        0 -> {
            val fragment = fragmentHolder as LeaveCommentFragment
            val binding = data as LeaveCommentBinding
            // Keeps the submit button above the keyboard, or 16dp from the bottom without it
            ViewCompat.getRootWindowInsets(rootView)?.getInsets(WindowInsetsCompat.Type.ime())?.let { imeInsets ->
                val bottomMargin = if (imeInsets.bottom == 0) ViewUtils.dpToPx(fragment, 16) else imeInsets.bottom
                val btnSubmit = binding.btnSubmit as ProgressButton
                ViewUtils.setBottomMargin(btnSubmit, bottomMargin)
                (binding.btnSubmit as ProgressButton).requestLayout()
            }
            // Extends the toolbar below the status bar
            ViewCompat.getRootWindowInsets(rootView)?.getInsets(WindowInsetsCompat.Type.statusBars())?.let { statusBarInsets ->
                val layoutParams = ((fragment.binding?.toolbarLayout as p4_2?)?.c as Toolbar?)?.layoutParams
                if (layoutParams != null) {
                    // The height is rebuilt from 56dp on every pass, not added to the current
                    // height, so repeated inset dispatches don't stack. For example, if 56dp
                    // converts to 147px and the status bar is 63px, the toolbar becomes 210px.
                    layoutParams.height = ViewUtils.dpToPx(fragment, 56) + statusBarInsets.top
                }
                ((fragment.binding?.toolbarLayout as p4_2?)?.c as Toolbar?)?.requestLayout()
            }
            insets
        }

        else -> {
            val fragment = fragmentHolder as DriverNoteFragment
            val binding = data as BookingFlightBinding
            // This applies the same keyboard rule as kind 0 to the confirm button. While rootView
            // is not attached, getRootWindowInsets returns null, and both adjustments are skipped.
            ViewCompat.getRootWindowInsets(rootView)?.getInsets(WindowInsetsCompat.Type.ime())?.let { imeInsets ->
                val bottomMargin = if (imeInsets.bottom == 0) ViewUtils.dpToPx(fragment, 16) else imeInsets.bottom
                val btnConfirm = binding.btnConfirm
                ViewUtils.setBottomMargin(btnConfirm, bottomMargin)
                binding.btnConfirm.requestLayout()
            }
            ViewCompat.getRootWindowInsets(rootView)?.getInsets(WindowInsetsCompat.Type.statusBars())?.let { statusBarInsets ->
                val layoutParams = (binding.toolbarLayout.c as Toolbar).layoutParams
                if (layoutParams != null) {
                    layoutParams.height = ViewUtils.dpToPx(fragment, 56) + statusBarInsets.top
                }
                (binding.toolbarLayout.c as Toolbar).requestLayout()
            }
            insets
        }
    }
}
