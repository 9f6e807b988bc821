/*
 * A vertical layout that holds a label, an edit text and an error line from an inflated binding.
 * Colours and input backgrounds come from branding through a ResourcesProvider. In layout editor
 * preview it uses a Branding built from an all-null config instead of ServiceLocator. Setting
 * error swaps the edit text background between the error and normal versions and shows or hides
 * the error line.
 */
package com.garsavex.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.garsavex.sdk.internal.Branding
import com.garsavex.sdk.internal.DimensionUtils
import com.garsavex.sdk.internal.LayoutInflaterProvider
import com.garsavex.sdk.internal.ResourcesProvider
import com.garsavex.sdk.internal.ServiceLocator
import com.garsavex.sdk.internal.TextInputLayoutBinding
import theme.BrandingConfig
import theme.Styleable

class GarsavexTextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: TextInputLayoutBinding

    val resourcesProvider: ResourcesProvider

    init {
        binding = TextInputLayoutBinding.inflate(LayoutInflaterProvider.inflater(this), this)

        // isInEditMode is true only in layout editor preview, where ServiceLocator is not used.
        val branding: Branding = if (!isInEditMode) {
            ServiceLocator.branding
        } else {
            Branding(
                BrandingConfig(
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null,
                ),
            )
        }
        resourcesProvider = ResourcesProvider(context, branding)
        orientation = VERTICAL

        // The normal background is set here so the field is styled before error is ever assigned.
        binding.editText.background = resourcesProvider.inputBackground()
        binding.error.setTextColor(branding.error)

        // The callback reads index 0 of the vrffTextInput styleable as a boolean with default
        // true, so leaving the attribute out keeps the whole layout visible and false removes it
        // with GONE.
        DimensionUtils.dpToPx(context, attrs, Styleable.vrffTextInput) {
            visibility = if (it.getBoolean(0, true)) View.VISIBLE else View.GONE
        }
    }

    val editText: EditText get() = binding.editText

    var label: CharSequence
        get() = binding.label.text
        set(value) {
            binding.label.text = value
            // An empty label uses GONE so it takes up no space in the vertical layout.
            binding.label.visibility = if (value.isEmpty()) View.GONE else View.VISIBLE
        }

    var error: CharSequence?
        get() = binding.error.text
        set(value) {
            // null and "" are treated alike: the normal background comes back and the error line
            // is hidden. Any non-empty text switches to the error background and shows the line.
            if (!value.isNullOrEmpty()) {
                binding.editText.background = resourcesProvider.inputErrorBackground()
            } else {
                binding.editText.background = resourcesProvider.inputBackground()
            }

            binding.error.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.error.text = value
        }
}
