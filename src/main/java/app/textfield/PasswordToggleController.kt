package app.textfield

import android.view.View

/** A text field's end icon whose alpha the toggle animation moves. */
class PasswordToggleController(val iconView: View)
