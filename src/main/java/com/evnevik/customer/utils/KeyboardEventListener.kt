package com.evnevik.customer.utils

import android.view.View
import android.view.ViewGroup
import app.keyboard.KeyboardVisibilityListener
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Reports when the soft keyboard opens or closes over the activity: the callback gets true when it
 * shows and false when it hides (KeyboardVisibilityListener reports the changes). The listener removes
 * itself when the activity is destroyed.
 */
class KeyboardEventListener(
    @JvmField val activity: AppCompatActivity,
    @JvmField val callback: (Boolean) -> Unit
) : DefaultLifecycleObserver {

    private val listener = KeyboardVisibilityListener(this)

    init {
        rootView().viewTreeObserver.addOnGlobalLayoutListener(listener)
        activity.lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        rootView().viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }

    private fun rootView(): View =
        activity.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) ?: activity.window.decorView
}
