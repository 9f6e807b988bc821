/*
 * Builds a round "next" button from an inflated layout that holds an arrow image (imgNext) and a
 * progress animation. showContent and showProgress swap which of the two is visible and toggle
 * clickability. The setEnabled override separately restyles the arrow tint and the background. So
 * during progress the button can look enabled while not being clickable.
 */
package com.example.feature_registration.ui.common

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.ViewNextFabBinding
import app.database.gone
import app.database.invisible
import app.database.visible

class NextFloatingActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Declared before the init block, so it is already assigned when init calls the setEnabled
     * override, which reads imgNext.
     */
    val binding = ViewNextFabBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Goes through the override below, so a new button starts with the grey tint and grey
        // background.
        isEnabled = false
    }

    fun showContent() {
        binding.imgNext.visible()
        binding.progressAnimationView.gone()
        isClickable = true
    }

    fun showProgress() {
        // Invisible rather than gone keeps the arrow counted in the FrameLayout's measurement
        // while the animation shows.
        binding.imgNext.invisible()
        binding.progressAnimationView.visible()
        isClickable = false
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        // Only the look changes here; whether touches register is governed separately by
        // showContent and showProgress.
        if (enabled) {
            ImageViewCompat.setImageTintList(
                binding.imgNext,
                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white))
            )
            background = ContextCompat.getDrawable(context, R.drawable.shape_circle_secondary)
        } else {
            ImageViewCompat.setImageTintList(
                binding.imgNext,
                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.mono_500))
            )
            background =
                ContextCompat.getDrawable(context, R.drawable.shape_button_round_grey_lighter)
        }
    }
}
