package app.util

import android.view.View

/**
 * Runs the action on the view's thread after the given delay in milliseconds; nothing runs once
 * the view has been detached and its queue dropped.
 */
fun View.runDelayed(delayMillis: Long, action: () -> Unit) {
    postDelayed(action, delayMillis)
}

/**
 * Gives the view a minimum height of the given number of dp.
 */
fun View.applyMinHeight(heightDp: Int) {
    minimumHeight = (heightDp * resources.displayMetrics.density).toInt()
}
