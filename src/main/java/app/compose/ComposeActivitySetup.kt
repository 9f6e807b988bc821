/*
 * Puts a Compose content lambda into an activity's content frame. When the frame's first child is
 * already a ComposeView, its content is replaced in place and the method returns early. Otherwise
 * a new ComposeView is built, missing owners are attached to the decor view, and the new view
 * becomes the content view.
 */
package app.compose

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.h1_2
import androidx.lifecycle.t1_2
import composition.ComposedLayout
import sequences.ViewTreeLookup
import sequences.ViewTreeSequence
import app.database.ViewUtils

abstract class ComposeActivitySetup {

    companion object {
        /**
         * One shared params instance, passed to the setContentView call below.
         */
        @JvmField
        val WRAP_CONTENT_PARAMS = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        @JvmStatic
        fun setComposeContent(activity: ComponentActivity, contentSub: ComposedLayout) {
            val decorView = activity.window.decorView
            // Null when the content frame has no children, which leads to building a new view.
            val existingComposeView: View? =
                (decorView.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)

            // This early return skips the owner checks and setContentView, so it relies on an
            // earlier call having done them.
            if (existingComposeView is ComposeView) {
                existingComposeView.setParentCompositionContext(null)
                existingComposeView.setContent(contentSub)
                return
            }

            val newComposeView = ComposeView(context = activity).apply {
                setParentCompositionContext(null)
                setContent(contentSub)
            }

            // Attach the view-tree owners to the decor view unless it already has them
            if (t1_2.g0(decorView) == null) {
                t1_2.b1(decorView, activity)
            }
            // Takes the first non-null mapped value from the sequence started at the decor view,
            // and attaches an owner only when none is found.
            if (ViewTreeLookup.firstOrNull(
                    ViewTreeLookup.mapNotNull(ViewTreeSequence.generate(decorView, h1_2.h), h1_2.i)
                ) == null
            ) {
                t1_2.c1(decorView, activity)
            }
            if (ViewUtils.findViewTreeDbHelperOwner(decorView) == null) {
                ViewUtils.setViewTreeDbHelperOwner(decorView, activity)
            }

            // setContentView replaces whatever the content frame held with the new view.
            activity.setContentView(newComposeView, WRAP_CONTENT_PARAMS)
        }
    }
}
