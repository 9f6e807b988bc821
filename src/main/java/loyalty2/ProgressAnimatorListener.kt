package loyalty2

import android.animation.ValueAnimator
import databinding.LoyaltyMainBinding

/**
 * Drives the loyalty animations' progress:
 * 0: progress bar; else: car icon.
 */
class ProgressAnimatorListener(
	val binding: LoyaltyMainBinding, val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {
	/**
	 * animatedValue must be a Float, as from ValueAnimator.ofFloat. An Int animator throws
	 * ClassCastException here.
	 */
	override fun onAnimationUpdate(animator: ValueAnimator) {
		when (kind) {
			0 -> {
				binding.progressAnimation.setProgress(animator.animatedValue as Float)
			}
			else -> {
				binding.carIconAnimation.setProgress(animator.animatedValue as Float)
			}
		}
	}
}
