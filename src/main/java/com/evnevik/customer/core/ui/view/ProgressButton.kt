package com.evnevik.customer.core.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import app.ui.card.MoEngageConfigBuilder
import com.airbnb.lottie.LottieAnimationView
import com.ecabsmobileapplication.R
import com.lokalise.sdk.LokaliseResources
import compat.Drawables
import app.database.RideUtils
import styleable.ButtonStyleable
import app.database.hide
import app.database.show

/**
 * Button that swaps its label for a Lottie progress animation while loading.
 */
class ProgressButton
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
    ) : FrameLayout(context, attrs) {
        private val binding: MoEngageConfigBuilder
        private var loading = false

        init {
            inflate(context, R.layout.view_button_progress, this)

            // Thrown when the inflated layout lacks a required child view
            fun missingView(id: Int) =
                NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

            val progressAnimationView =
                ViewBindings.findChildViewById(this, R.id.progressAnimationView) as LottieAnimationView?
                    ?: throw missingView(R.id.progressAnimationView)
            val txtAction =
                ViewBindings.findChildViewById(this, R.id.txtAction) as TextView?
                    ?: throw missingView(R.id.txtAction)
            binding = MoEngageConfigBuilder(this, progressAnimationView, txtAction, 0)

            val localeResources = LokaliseResources(context)

            // Attribute index 0 is the enabled flag and index 1 the label text; the array is
            // recycled once both are read.
            val attributes = context.obtainStyledAttributes(attrs, ButtonStyleable.progressButtonAttrs)

            val text = RideUtils.getLocalizedText(attributes, 1, localeResources)
            if (text != null) {
                (binding.actionText as TextView).text = text
            }

            // With no attribute set, the button starts disabled.
            isEnabled = attributes.getBoolean(0, false)

            attributes.recycle()

            val outValue = TypedValue()
            getContext().theme.resolveAttribute(
                android.R.attr.selectableItemBackground,
                outValue,
                true,
            )
            // Uses the theme's selectableItemBackground as the foreground so touches show feedback
            // over the custom background.
            foreground = Drawables.getDrawable(getContext(), outValue.resourceId)
        }

        fun setStringRes(resId: Int) {
            (binding.actionText as TextView).setText(resId)
        }

        fun setText(newText: String) {
            (binding.actionText as TextView).text = newText
        }

        override fun setEnabled(enabled: Boolean) {
            super.setEnabled(enabled)

            // While loading, a disabled button keeps the active colours, so it does not turn grey
            // mid-request.
            if (!enabled && !loading) {
                (binding.actionText as TextView).setTextColor(
                    ContextCompat.getColor(
                        getContext(),
                        R.color.mono_500,
                    ),
                )
                setBackgroundResource(R.drawable.shape_button_disabled)
            } else {
                (binding.actionText as TextView).setTextColor(
                    ContextCompat.getColor(
                        getContext(),
                        R.color.white,
                    ),
                )
                setBackgroundResource(R.drawable.shape_button_secondary)
            }
        }

        fun startLoading() {
            // loading is set but the colours are not refreshed here; they change on the next
            // setEnabled call.
            loading = true
            (binding.actionText as TextView).hide()
            (binding.progressView as LottieAnimationView).show()
        }

        fun stopLoading() {
            loading = false
            (binding.actionText as TextView).show()
            (binding.progressView as LottieAnimationView).hide()
        }
    }
