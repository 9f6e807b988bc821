package androidx.fragment.app

import android.view.View

/**
 * A pending operation on a fragment's view: the view and the visibility it ends with.
 */
class a2_2(@JvmField val view: View?, @JvmField val finalVisibility: Int)
