/*
 * Adjusts the stops screen to window insets each time they are dispatched. It reads the root's
 * current insets to set bottom margins on the map button and the places list, and to size the
 * toolbar. It then navigates up when the masked inset type is not visible and the fragment is
 * initialized, and returns the received insets unchanged.
 */
package app.stops

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.evnevik.customer.ui.main.booking.fullscreen.Stops1MainFragment
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.database.setBottomMargin
import app.binding.StopsBinding
import app.database.dpToPx
import androidx.navigation.fragment.NavHostFragment

class StopsInsetsListener(
    val root: View,
    val binding: StopsBinding,
    val fragment: Stops1MainFragment
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Get insets
        val typeMask = 8
        val insetsImeSystem = ViewCompat.getRootWindowInsets(root)

        // A zero bottom inset falls back to 16dp. When the root has no insets the result is null,
        // and both margin steps are skipped.
        val buttonMarginPadding = insetsImeSystem?.getInsets(typeMask)?.let { insets ->
            if (insets.bottom == 0) fragment.dpToPx(16) else insets.bottom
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
        val heightStatusBarInset = ViewCompat.getRootWindowInsets(root)?.getInsets(heightStatusBarAppBar)?.top
        if (heightStatusBarInset != null) {
            // Toolbar height is 56dp plus the top inset; with 56dp at 112px and a 24px inset, it
            // becomes 136px.
            val heightAppBar = fragment.dpToPx(56)
            (binding.toolbarLayout.toolbar as Toolbar).layoutParams.height = heightAppBar + heightStatusBarInset
            (binding.toolbarLayout.toolbar as Toolbar).requestLayout()
        }

        // Keyboard hidden
        val isBound = !insets.isVisible(typeMask) && fragment.isInitialized
        if (isBound) NavHostFragment.findNavController(fragment).navigateUp()

        // Return
        return insets
    }
}
