/*
 * Recalculates the bottom margins, list padding and toolbar height from the root view's insets
 * each time h is called, then returns the incoming insets unchanged.
 */
package app.stops

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.evnevik.customer.ui.main.booking.fullscreen.Stops1MainFragment
import f4.b0_2
import f4.h1_2
import f4.v2_2
import app.database.setBottomMargin
import ya.StopsBinding
import app.database.dpToPx
import androidx.navigation.fragment.NavHostFragment

class StopsInsetsListener(
    val root: View,
    val binding: StopsBinding,
    val fragment: Stops1MainFragment
) : b0_2 {
    override fun h(view: View, insets: v2_2): v2_2 {
        // Get insets
        val typeMask = 8
        val insetsImeSystem = h1_2.i(root)

        // A d of 0 is replaced by 16dp so the button and list keep a gap, and any other value is
        // used as is. A null anywhere in the chain skips both margin updates.
        val buttonMarginPadding = insetsImeSystem?.a?.f(typeMask)?.let { insets ->
            if (insets.d == 0) fragment.dpToPx(16) else insets.d
        }

        // Apply margin space
        buttonMarginPadding?.let {
            binding.btnChooseOnMap.apply {
                setBottomMargin(it)
                requestLayout()
            }
        }

        buttonMarginPadding?.let {
            binding.placesScrollView.apply {
                setBottomMargin(it)
                requestLayout()
                if (it == 0) setPadding(0, 0, 0, fragment.dpToPx(64))
                else setPadding(0, 0, 0, 0)
            }
        }

        val heightStatusBarAppBar = 1
        val heightStatusBarInset = h1_2.i(root)?.a?.f(heightStatusBarAppBar)?.b
        if (heightStatusBarInset != null) {
            // The toolbar height becomes 56dp plus the inset b. For example, if dpToPx(56) gives
            // 168 and b is 72, the height is set to 240.
            val heightAppBar = fragment.dpToPx(56)
            (binding.toolbarLayout.toolbar as Toolbar).layoutParams.height = heightAppBar + heightStatusBarInset
            (binding.toolbarLayout.toolbar as Toolbar).requestLayout()
        }

        // Keyboard hidden
        val isBound = !insets.a.p(typeMask) && fragment.isBound
        // The nav controller is called only when the check on the incoming insets is false and
        // fragment.isBound is true.
        if (isBound) NavHostFragment.findNavController(fragment).s()

        // Return
        return insets
    }
}
