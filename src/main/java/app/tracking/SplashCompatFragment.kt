package app.tracking

import androidx.fragment.app.Fragment
import app.database.hide
import app.database.show

/**
 * Hides the tracking overlay's content while a payment step loads and shows it again after.
 */
object SplashCompatFragment {
    fun hide(fragment: Fragment) {
        fragment.view?.hide()
    }

    fun show(fragment: Fragment) {
        fragment.view?.show()
    }
}
