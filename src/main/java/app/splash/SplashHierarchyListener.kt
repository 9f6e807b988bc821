package app.splash

import android.app.Activity
import android.graphics.Rect
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.window.SplashScreenView
import androidx.core.view.ViewCompat
import app.chips.h
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

/**
 * One listener class with two roles chosen by mode. Mode 0 watches the decor view for a
 * SplashScreenView. Mode 1 keeps a ChipGroup's registry in step with its Chip children.
 */
class SplashHierarchyListener : ViewGroup.OnHierarchyChangeListener {
    var delegate: Any? = null
    val host: KeyEvent.Callback
    var mode: Int  // 0 = Splash, 1 = ChipGroup

    constructor(splashController: SplashScreenController, activity: Activity) {
        mode = 0
        delegate = splashController
        host = activity
    }

    constructor(chipGroupHost: ChipGroup) {
        mode = 1
        host = chipGroupHost
    }

    /**
     * variant is not used; this builds the same ChipGroup listener as the one-argument
     * constructor.
     */
    constructor(chipGroupHost: ChipGroup, variant: Int) : this(chipGroupHost)

    override fun onChildViewAdded(parent: View?, child: View?) {
        if (mode == 0) {
            if (child is SplashScreenView) {
                val activity = host as Activity
                // Insets of the splash view's root are computed; the result is not used further
                val insets = WindowInsets.Builder().build()
                val rect = Rect(Int.MIN_VALUE, Int.MIN_VALUE, Int.MAX_VALUE, Int.MAX_VALUE)
                if (insets === child.rootView.computeSystemWindowInsets(insets, rect)) {
                    rect.isEmpty
                }
                (activity.window.decorView as ViewGroup).setOnHierarchyChangeListener(null)
            }
        } else {
            val chipGroup = host as ChipGroup
            if (parent === chipGroup && child is Chip) {
                // The registry is keyed by id, and every unset chip would share View.NO_ID, so a
                // fresh id is assigned first.
                if (child.id == View.NO_ID) {
                    child.id = ViewCompat.generateViewId()
                }
                val controller = chipGroup.h
                // addCheckable registers the chip by id, checks it through the group when it is
                // added already checked (so the checked state counts it), and sets the chip's
                // internal checked-change listener.
                controller.addCheckable(child)
            }
            (delegate as ViewGroup.OnHierarchyChangeListener?)?.onChildViewAdded(parent, child)
        }
    }

    override fun onChildViewRemoved(parent: View?, child: View?) {
        if (mode != 0) {
            val chipGroup = host as ChipGroup
            if (parent === chipGroup && child is Chip) {
                val controller = chipGroup.h
                // removeCheckable clears the chip's listener before dropping its registry entries,
                // so the detached chip no longer reports to the controller.
                controller.removeCheckable(child)
            }
            (delegate as ViewGroup.OnHierarchyChangeListener?)?.onChildViewRemoved(parent, child)
        }
    }
}
