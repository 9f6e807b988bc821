/*
 * Copies each animator frame into one of two Lottie views: the rides progress bar for selector 0,
 * otherwise the car icon.
 */
package loyalty2

import android.animation.ValueAnimator
import com.ecabsmobileapplication.databinding.FragmentLoyaltyMainBinding

/**
 * Drives the loyalty animations' progress:
 * 0: progress bar; else: car icon.
 */
class ProgressAnimatorListener(
	val binding: FragmentLoyaltyMainBinding, val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {
	override fun onAnimationUpdate(animator: ValueAnimator) {
		when (kind) {
			0 -> {
				// The animator must produce Float values; any other value type makes this cast
				// throw.
				binding.lottieAnimationViewRidesBar.setProgress(animator.animatedValue as Float)
			}
			else -> {
				binding.lottieAnimationViewRidesCar.setProgress(animator.animatedValue as Float)
			}
		}
	}
}
