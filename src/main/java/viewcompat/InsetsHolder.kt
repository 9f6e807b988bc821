package viewcompat

import android.view.View
import android.view.WindowInsetsController

/**
 * Controls a window's insets from API 30 through the platform's insets controller; keeps the view
 * it was made for, or the controller itself.
 */
class InsetsHolder(@JvmField var view: View?) {
    @JvmField
    var controller: WindowInsetsController? = null
}
