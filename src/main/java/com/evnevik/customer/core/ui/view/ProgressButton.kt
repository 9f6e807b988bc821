package com.evnevik.customer.core.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import com.ecabsmobileapplication.databinding.ViewButtonProgressBinding
import com.airbnb.lottie.LottieAnimationView
import com.ecabsmobileapplication.R
import com.lokalise.sdk.LokaliseResources
import app.database.TypedArrayUtils
import app.database.hide
import app.database.show

/**
 * A FrameLayout button that inflates a layout holding a text label and a Lottie progress
 * animation. It reads its initial text and enabled state from the ProgressButton styleable
 * attributes and uses the theme's selectableItemBackground as a touch-feedback foreground.
 * startLoading and stopLoading swap the label for the animation and back, and they set a loading
 * flag that setEnabled reads to choose colors and background.
 */
class ProgressButton
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
    ) : FrameLayout(context, attrs) {
        private val binding: ViewButtonProgressBinding
        // True between startLoading and stopLoading; while it is true, setEnabled(false) keeps the
        // enabled styling.
        private var loading = false

        init {
            inflate(context, R.layout.view_button_progress, this)

            // Thrown when the inflated layout lacks a required child view
            fun missingView(id: Int) =
                NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

            // Checks that both required children exist before binding and fails with the missing
            // view's resource name if one does not.
            val progressAnimationView =
                ViewBindings.findChildViewById(this, R.id.progressAnimationView) as LottieAnimationView?
                    ?: throw missingView(R.id.progressAnimationView)
            val txtAction =
                ViewBindings.findChildViewById(this, R.id.txtAction) as TextView?
                    ?: throw missingView(R.id.txtAction)
            binding = ViewButtonProgressBinding.bind(this)

            val localeResources = LokaliseResources(context)

            val attributes = context.obtainStyledAttributes(attrs, R.styleable.ProgressButton)

            // Attribute index 1 holds the text, resolved through LokaliseResources; when it is
            // absent, the layout's own text stays.
            val text = TypedArrayUtils.getLocalizedText(attributes, 1, localeResources)
            if (text != null) {
                (binding.txtAction as TextView).text = text
            }

            // Attribute index 0 sets the initial enabled state and defaults to disabled when it is
            // missing.
            isEnabled = attributes.getBoolean(0, false)

            // Recycled only after both attributes are read; the TypedArray must not be used after
            // this.
            attributes.recycle()

            // Resolves the theme's selectableItemBackground to a drawable resource id for touch
            // feedback.
            val outValue = TypedValue()
            getContext().theme.resolveAttribute(
                android.R.attr.selectableItemBackground,
                outValue,
                true,
            )
            foreground = AppCompatResources.getDrawable(getContext(), outValue.resourceId)
        }

        fun setStringRes(resId: Int) {
            (binding.txtAction as TextView).setText(resId)
        }

        fun setText(newText: String) {
            (binding.txtAction as TextView).text = newText
        }

        // Grey text on the disabled shape applies only when disabled and not loading; every other
        // case, including disabled while loading, gets white text on the secondary shape.
        override fun setEnabled(enabled: Boolean) {
            super.setEnabled(enabled)

            if (!enabled && !loading) {
                (binding.txtAction as TextView).setTextColor(
                    ContextCompat.getColor(
                        getContext(),
                        R.color.mono_500,
                    ),
                )
                setBackgroundResource(R.drawable.shape_button_disabled)
            } else {
                (binding.txtAction as TextView).setTextColor(
                    ContextCompat.getColor(
                        getContext(),
                        R.color.white,
                    ),
                )
                setBackgroundResource(R.drawable.shape_button_secondary)
            }
        }

        // Only swaps visibility; the colors set by setEnabled are not recomputed until setEnabled
        // is called again.
        fun startLoading() {
            loading = true
            (binding.txtAction as TextView).hide()
            (binding.progressAnimationView as LottieAnimationView).show()
        }

        // Restores the label and hides the animation; as with startLoading, the styling updates
        // only on the next setEnabled call.
        fun stopLoading() {
            loading = false
            (binding.txtAction as TextView).show()
            (binding.progressAnimationView as LottieAnimationView).hide()
        }
    }
