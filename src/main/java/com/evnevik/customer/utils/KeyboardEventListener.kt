package com.evnevik.customer.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Reports when the soft keyboard opens or closes over the activity: the callback gets true when it
 * shows and false when it hides. The listener removes itself when the activity is destroyed.
 */
class KeyboardEventListener(
    private val activity: AppCompatActivity,
    private val callback: (Boolean) -> Unit
) : DefaultLifecycleObserver {

    private var lastState: Boolean = isKeyboardOpen()

    private val listener = ViewTreeObserver.OnGlobalLayoutListener {
        val isOpen = isKeyboardOpen()
        // Only changes are reported, not every layout pass.
        if (isOpen != lastState) {
            lastState = isOpen
            callback(isOpen)
        }
    }

    init {
        // The current state is reported once at the start.
        callback(lastState)
        rootView().viewTreeObserver.addOnGlobalLayoutListener(listener)
        activity.lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        rootView().viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }

    private fun rootView(): View =
        activity.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) ?: activity.window.decorView

    /**
     * The keyboard counts as open when the visible part of the window is smaller than the root
     * view by more than a quarter of the screen.
     */
    private fun isKeyboardOpen(): Boolean {
        val visibleBounds = Rect()
        val root = rootView()
        root.getWindowVisibleDisplayFrame(visibleBounds)
        val heightDiff = root.height - visibleBounds.height()
        return heightDiff > root.resources.displayMetrics.heightPixels / 4
    }
}
