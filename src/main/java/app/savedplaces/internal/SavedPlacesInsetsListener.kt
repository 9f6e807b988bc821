/*
 * Resizes parts of a fragment's layout whenever window insets are applied, with one branch per
 * kind. Kind 0 serves `SavedPlacesFragment`, kind 1 `SelectLocationFragment`, and any other kind
 * `Stops2RouteFragment`. Kinds 0 and 1 move the "choose on map" button above the keyboard, and
 * kinds 1 and above grow the toolbar by the top inset. Insets are read from the root view's insets
 * rather than the `insets` argument, and that argument is returned unchanged so it passes on
 * unconsumed.
 */
package app.savedplaces.internal

import android.view.View
import android.view.WindowInsets
import androidx.fragment.app.Fragment
import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesFragment
import com.evnevik.customer.ui.main.booking.fullscreen.SelectLocationFragment
import com.evnevik.customer.ui.main.booking.fullscreen.Stops2RouteFragment
import androidx.core.view.ViewCompat
import app.database.dpToPx
import app.database.setBottomMargin

class SavedPlacesInsetsListener(
    private val view: View,
    private val hostFragment: Fragment,
    private val kind: Int
) : View.OnApplyWindowInsetsListener {
    /**
     * Each branch casts `hostFragment` to its own fragment type, so a kind that does not match the
     * fragment throws ClassCastException.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        when (kind) {
            0 -> {
                val fragment = hostFragment as SavedPlacesFragment
                val rootInsets = ViewCompat.getRootWindowInsets(view)

                if (rootInsets != null) {
                    // Inset type masks: 8 = IME, 7 = system bars
                    val imeInsets = rootInsets.getInsets(8)
                    val systemBarsInsets = rootInsets.getInsets(7)

                    // For example, if `dpToPx(8)` gives 24: with the keyboard closed and a 48px
                    // system bar the margin is 72; with an 800px keyboard it is 824.
                    val marginBottom = if (imeInsets.bottom == 0) {
                        systemBarsInsets.bottom + fragment.dpToPx(8)
                    } else {
                        imeInsets.bottom + fragment.dpToPx(8)
                    }

                    // `binding!!` requires the fragment's view binding to exist, otherwise it
                    // throws NullPointerException.
                    fragment.binding!!.btnChooseOnMap.setBottomMargin(marginBottom)
                    fragment.binding!!.btnChooseOnMap.requestLayout()
                }
                return insets
            }
            1 -> {
                val fragment = hostFragment as SelectLocationFragment
                val rootInsets = ViewCompat.getRootWindowInsets(view)

                if (rootInsets != null) {
                    val imeInsets = rootInsets.getInsets(8)
                    if (imeInsets != null) {
                        // Unlike kind 0, there is no system-bar term and no extra gap: a fixed
                        // 16dp when the keyboard is hidden, else exactly its height.
                        val marginBottom =
                            if (imeInsets.bottom == 0) fragment.dpToPx(16) else imeInsets.bottom

                        fragment.binding!!.btnChooseOnMap.setBottomMargin(marginBottom)
                        fragment.binding!!.btnChooseOnMap.requestLayout()
                    }
                }

                // Inset type mask 1 = status bars
                val insetsTop = ViewCompat.getRootWindowInsets(view)?.getInsets(1)
                insetsTop?.let {

                    // The height is 56dp plus the top inset, e.g. 168px + 72px = 240px; a null
                    // binding skips the update silently.
                    fragment.binding?.toolbar?.toolbar?.layoutParams?.height =
                        fragment.dpToPx(56) + it.top
                    fragment.binding?.toolbar?.toolbar?.requestLayout()
                }

                return insets
            }
            else -> {
                // This kind only adjusts the toolbar and leaves the button untouched.
                val fragment = hostFragment as Stops2RouteFragment
                val insetsTop = ViewCompat.getRootWindowInsets(view)?.getInsets(1)
                insetsTop?.let {

                    fragment.binding?.toolbar?.layoutParams?.height =
                        fragment.dpToPx(56) + it.top
                    fragment.binding?.toolbar?.requestLayout()
                }
                return insets
            }
        }

    }
}
