package ui.text

import android.content.Context
import androidx.annotation.StringRes

/**
 * A message kept as a string resource until it is shown, so a view model can hand it over without
 * a context.
 */
data class UiText(@StringRes val resId: Int) {
    fun asString(context: Context): String = context.getString(resId)
}
