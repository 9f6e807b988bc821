package app.ui

import android.view.View
import android.widget.Toast

/** Shows [message] in a short toast from this view's context; with none the toast is blank. */
fun View.showToast(message: CharSequence?) {
    Toast.makeText(context, message ?: "", Toast.LENGTH_SHORT).show()
}
