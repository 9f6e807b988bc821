/*
 * Maps a fragment view's local box out through every ancestor's transform and scroll into screen
 * pixels, so a transition can start from where the view appears.
 */
package androidx.fragment.app

import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.view.ViewParent
import kotlin.math.roundToInt

/**
 * Transition helpers for fragments.
 */
class r1_2 {
    companion object {
        /**
         * Puts the view's bounds on screen into [epicenter], following the view's and its
         * parents' transforms; a detached view leaves it unchanged.
         */
        @JvmStatic
        fun g(view: View?, epicenter: Rect) {
            if (view == null || !view.isAttachedToWindow) return
            val rect = RectF(0f, 0f, view.width.toFloat(), view.height.toFloat())
            view.matrix.mapRect(rect)
            // The matrix acts on the view's own box before left/top move it into parent
            // coordinates; a 100x50 view at (10,20) with no transform becomes (10,20,110,70).
            rect.offset(view.left.toFloat(), view.top.toFloat())
            var parent: ViewParent? = view.parent
            while (parent is View) {
                val parentView: View = parent
                // Scrolled content is shifted the other way, so a parent with scrollY 30 turns
                // that box into (10,-10,110,40).
                rect.offset(-parentView.scrollX.toFloat(), -parentView.scrollY.toFloat())
                parentView.matrix.mapRect(rect)
                rect.offset(parentView.left.toFloat(), parentView.top.toFloat())
                parent = parentView.parent
            }
            val loc = IntArray(2)
            // The root's screen position comes last; with a root at (0,75) the box above ends as
            // (10,65,110,115).
            view.rootView.getLocationOnScreen(loc)
            rect.offset(loc[0].toFloat(), loc[1].toFloat())
            epicenter.set(rect.left.roundToInt(), rect.top.roundToInt(), rect.right.roundToInt(), rect.bottom.roundToInt())
        }
    }
}
