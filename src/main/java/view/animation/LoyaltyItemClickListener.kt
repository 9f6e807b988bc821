package view.animation

import android.animation.Animator

/**
 * Owner of a set of running transition animators: AnimationCleanupListener (kind 0) adds each
 * animator here when it starts and removes it when it ends.
 */
internal class LoyaltyItemClickListener {
    val currentAnimators = ArrayList<Animator>()
}
