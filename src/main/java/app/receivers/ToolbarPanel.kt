package app.receivers

import android.view.Window
import androidx.appcompat.widget.DecorToolbar

/** A toolbar used as action bar: its toolbar wrapper and the window callback told of its menu. */
class ToolbarPanel(val decorToolbar: DecorToolbar, val windowCallback: Window.Callback)
