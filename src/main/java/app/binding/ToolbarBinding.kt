package app.binding

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding

/** View binding of an included toolbar; kind names the layout it was bound from. */
class ToolbarBinding(
    val kind: Int,
    private val rootView: View,
    val toolbar: Toolbar,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
