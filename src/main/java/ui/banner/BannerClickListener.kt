/*
 * Passes the stored item to the supplied action when the view is clicked; every actionType takes
 * the same path, and a null item throws NullPointerException at click time.
 */
package ui.banner

import android.view.View
import app.receivers.ClickItem

class BannerClickListener(
    private val action: (ClickItem) -> Unit,
    private val item: ClickItem?,
    private val actionType: Int
):
    View.OnClickListener {
    override fun onClick(view: View) {
        when (actionType) {

            else -> action.invoke(item!!)
        }
    }
}
