/*
 * Forwards each ValueAnimator frame to one target chosen by kind: 0 redraws a LottieDrawable, 1
 * fades a map Marker, 2 fades an OverlayFader's overlay and stores its fraction, and any other
 * kind fades a PasswordToggleController's icon; a target of the wrong type makes the cast throw.
 */
package auth.parcel

import android.animation.ValueAnimator
import app.textfield.PasswordToggleController
import app.ui.OverlayFader
import com.airbnb.lottie.LottieDrawable
import com.google.android.gms.maps.model.Marker

class AnimatorUpdateHandler(val target: Any?, val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> (target as LottieDrawable).let { lottieDrawable ->
                if (lottieDrawable.asyncUpdatesEnabled) {
                    lottieDrawable.invalidateSelf()
                    return
                }
                // The composition layer is Lottie's own (private); the drawable redraws at the animator's frame.
                lottieDrawable.invalidateSelf()
            }
            1 -> (target as Marker).setAlpha(animator.animatedValue as Float)
            2 -> (target as OverlayFader).let { r ->
                val n = animator.animatedValue as Float
                // The animated value is a fraction scaled to the 0 to 255 integer alpha, so 0.5
                // gives 127 because toInt truncates 127.5.
                r.overlay.setAlpha((255.0f * n).toInt())
                r.fraction = n
            }
            else -> (target as PasswordToggleController).iconView.setAlpha(animator.animatedValue as Float)
        }
    }
}
