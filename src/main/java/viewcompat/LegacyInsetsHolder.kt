package viewcompat

import android.view.View

/**
 * Controls a window's insets before API 30 through the view it was made for.
 */
class LegacyInsetsHolder(@JvmField val view: View)
