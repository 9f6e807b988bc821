/*
 * Shows one themed popup message whose colours depend on the kind of feedback. Each setter
 * recolours the popup and its text from the branding theme before it sets the text, so whichever
 * setter is called last decides both the look and the content.
 */
package com.garsavex.sdk.views.autoselfie.popup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import branding.BrandingConfig
import com.garsavex.sdk.internal.Branding
import com.garsavex.sdk.internal.FeedbackPopupBinding
import com.garsavex.sdk.internal.ServiceLocator

class FeedbackPopupView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    // Layout previews have no service locator, so they fall back to an empty branding config
    private val theme = if (isInEditMode) Branding(BrandingConfig()) else ServiceLocator.branding()
    /**
     * Inflates straight into this layout as its parent, so the popup views are children of this
     * view from construction on.
     */
    private val binding = FeedbackPopupBinding.inflate(LayoutInflater.from(context), this, true)

    fun setNeutralText(text: CharSequence) {
        binding.popup.setBackGroundColor(theme.backgroundColor())
        binding.popupText.setTextColor(theme.onBackgroundColor())
        binding.popupText.text = text
    }

    /**
     * Reverses the neutral scheme: the theme background colour becomes the text colour, shown
     * against the success colour.
     */
    fun setSuccessText(text: CharSequence) {
        binding.popup.setBackGroundColor(theme.successColor())
        binding.popupText.setTextColor(theme.backgroundColor())
        binding.popupText.text = text
    }
}
