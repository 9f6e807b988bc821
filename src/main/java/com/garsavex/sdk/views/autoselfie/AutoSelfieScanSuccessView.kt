/*
 * Shows a branded success badge and animates it in stages. The rings, the white circle and the
 * check are tinted from branding colours when the view is built. playSuccessAnimation hides the
 * check, then chains four stages in one AnimationSequence: the root grows, the white circle
 * swells, the circle shrinks away, and the check fades in. CheckIconShowListener makes the check
 * visible only when that last stage begins.
 */
package com.garsavex.sdk.views.autoselfie

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import animation.AnimationSequence
import animation.BaseAnimator
import animation.EmptyAnimationListener
import animation.PropertyAnimation
import branding.BrandingConfig
import com.garsavex.sdk.internal.AutoSelfieScanSuccessBinding
import com.garsavex.sdk.internal.Branding
import com.garsavex.sdk.internal.ServiceLocator

internal class AutoSelfieScanSuccessView internal constructor(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {

    /**
     * In edit mode, colours come from a default BrandingConfig and ServiceLocator is not
     * consulted.
     */
    private val colors: Branding =
        if (isInEditMode)
            Branding(BrandingConfig())
        else
            ServiceLocator.instance.branding()

    private val binding: AutoSelfieScanSuccessBinding =
        AutoSelfieScanSuccessBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.apply {
            outerRing.setColorFilter(colors.primaryColor())
            innerRing.setColorFilter(colors.secondaryColor())
            whiteCircle.setColorFilter(colors.accentColor())
            checkIcon.setColorFilter(colors.accentColor())
        }
    }

    internal fun playSuccessAnimation() {
        with(binding) {
            // Hidden first so the check stays out of sight through the circle stages; the listener
            // on checkAnimation makes it visible again.
            checkIcon.visibility = View.INVISIBLE

            // create objects for each animation here
            val scaleOuterRingX = PropertyAnimation.ofFloat(root, "scaleX", .16f, 1f).apply { prepare() }
            // Both axes start at .16, so the whole badge grows uniformly from about a sixth of its
            // size to full size.
            val scaleOuterRingY = PropertyAnimation.ofFloat(root, "scaleY", .16f, 1f).apply { prepare() }

            val scaleWhiteCircleUpX = PropertyAnimation.ofFloat(whiteCircle, "scaleX", 1f, 1.8f).apply { prepare() }
            val scaleWhiteCircleUpY = PropertyAnimation.ofFloat(whiteCircle, "scaleY", 1f, 1.8f).apply { prepare() }

            // This stage starts at 1.8, where the previous stage ends, so the circle does not jump
            // between stages before collapsing to nothing.
            val scaleWhiteCircleDownX = PropertyAnimation.ofFloat(whiteCircle, "scaleX", 1.8f, 0f).apply { prepare() }
            val scaleWhiteCircleDownY = PropertyAnimation.ofFloat(whiteCircle, "scaleY", 1.8f, 0f).apply { prepare() }

            val checkAnimation = PropertyAnimation.ofFloat(checkIcon, "alpha", 0f, 1f).apply {
                prepare()
                addListener(CheckIconShowListener(binding))
            }

            // play animation one by one
            AnimationSequence().apply {
                // scale the whole animation
                dependencyDirty = true
                // Sibling nodes share a stage, so X and Y scale together and the shape keeps its
                // proportions.
                nodeFor(scaleOuterRingX).addSibling(nodeFor(scaleOuterRingY))

                // push the white circle way outwards
                dependencyDirty = true
                nodeFor(scaleWhiteCircleUpX).apply {
                    addSibling(nodeFor(scaleWhiteCircleUpY))
                    // The parent link places this stage after the root scaling, in the one-by-one
                    // order that the comments above describe.
                    addParent(nodeFor(scaleOuterRingY))
                }

                // shrink white circle so check can be shown
                dependencyDirty = true
                nodeFor(scaleWhiteCircleDownX).apply {
                    addSibling(nodeFor(scaleWhiteCircleDownY))
                    addParent(nodeFor(scaleWhiteCircleUpY))
                }

                // show the check icon
                dependencyDirty = true
                nodeFor(checkAnimation).addParent(nodeFor(scaleWhiteCircleDownX))

                // execute the animation
                start()
            }
        }
    }

    internal class CheckIconShowListener(
        private val binding: AutoSelfieScanSuccessBinding,
    ) : EmptyAnimationListener() {
        /**
         * Only the start callback is overridden. At that moment the fade begins at alpha 0, so the
         * check fades in rather than popping in.
         */
        override fun onAnimationStart(animation: BaseAnimator) {
            with(binding) {
                checkIcon.visibility = View.VISIBLE
            }
        }
    }
}
