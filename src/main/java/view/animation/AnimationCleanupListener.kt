/*
 * Listens to an animator in one of two modes chosen by the constructor: mode 0 tracks running
 * animators for an owner, and mode 1 hides a view and dismisses a banner popup when the animation
 * ends.
 */
package view.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.collection.ArrayMap
import ui.banner.BannerPopup
import app.database.hide

/**
 * kind 0 casts owner to LoyaltyItemClickListener, so transitionAnimation must be one, or the
 * callbacks throw ClassCastException.
 */
internal class AnimationCleanupListener private constructor(
    val kind: Int,
    val target: Any,
    val owner: Any
) : AnimatorListenerAdapter() {

    // Keeps the owner's running animators in sync with this animator
    constructor(transitionAnimation: Any, animator: ArrayMap<Animator, *>) : this(0, animator, transitionAnimation)

    // Cleans up the view and dismisses the popup once the animation ends
    constructor(anchor: View, bannerPopup: BannerPopup) : this(1, anchor, bannerPopup)

    override fun onAnimationStart(animation: Animator) {
        when (kind) {
            0 -> {
                (owner as LoyaltyItemClickListener).currentAnimators.add(animation)
            }
            else -> {
                super.onAnimationStart(animation)
            }
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            // On end, the animator leaves both the map and the owner's currentAnimators, undoing
            // the add made at start.
            0 -> {
                (target as ArrayMap<Animator, *>).remove(animation)
                (owner as LoyaltyItemClickListener).currentAnimators.remove(animation)
            }
            else -> {
                super.onAnimationEnd(animation)
                (target as View).hide()
                (owner as BannerPopup).dismiss()
            }
        }
    }
}
