package insets

import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesMapFragment

/**
 * Window insets of the saved places map screen (kind 3): the location button keeps clear of the
 * status bar and the bottom sheet of the navigation bar. The insets are passed on unconsumed.
 */
class InsetsHandler(private val target: Any, private val kind: Int) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val fragment = target as SavedPlacesMapFragment
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        fragment.binding?.btnMyLocation?.let { button ->
            (button.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                params.topMargin = insets.top
                button.layoutParams = params
            }
        }
        fragment.binding?.bottomSheetSavedPlace?.let { sheet ->
            sheet.setPadding(sheet.paddingLeft, sheet.paddingTop, sheet.paddingRight, insets.bottom)
        }
        return windowInsets
    }
}
