/*
 * Inflates a label and a progress animation into this FrameLayout and swaps their visibility to
 * show loading. The initial label and enabled state come from styled attributes. setEnabled styles
 * the button from both enabled and loading, so a loading change shows visually only on the next
 * setEnabled call.
 */
package com.evnevik.customer.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.annotation.StringRes

import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.ViewButtonProgressBinding
import com.lokalise.sdk.LokaliseResources

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import app.database.TypedArrayUtils
import app.database.makeGone
import app.database.makeVisible

import kotlin.jvm.JvmOverloads

/**
 * A button that switches between a text label and a progress animation.
 *
 * - [showProgress] component to present loading state
 * - [showText] show button label
 * - [setText] component will hold text label
 */
class ProgressButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Declared before init, which reaches setEnabled and so needs the binding; inflating with this
     * as root attaches the layout directly.
     */
    private val binding = ViewButtonProgressBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.view_button_progress, this)
    )

    private var loading: Boolean = false

    init {
        val typedValue = TypedValue()
        val lokaliseResources = LokaliseResources(context)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressButton)

        // Attribute index 1 holds the label; it is resolved through Lokalise and left unchanged
        // when absent.
        val text = TypedArrayUtils.getLocalizedText(typedArray, 1, lokaliseResources)
        text?.let { binding.txtAction.text = it }

        // Goes through the overridden setEnabled, applying the initial colors; a missing attribute
        // starts the button disabled.
        isEnabled = typedArray.getBoolean(0, false)
        typedArray.recycle()

        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
        // The selectable background is set as the foreground so touch feedback draws over the
        // shapes that setEnabled applies.
        foreground = AppCompatResources.getDrawable(context, typedValue.resourceId)
    }

    fun showText() {
        loading = false
        binding.txtAction.makeVisible()
        binding.progressAnimationView.makeGone()
    }

    fun showProgress() {
        loading = true
        binding.txtAction.makeGone()
        binding.progressAnimationView.makeVisible()
    }

    fun setText(text: String) {
        binding.txtAction.text = text
    }

    fun setStringRes(@StringRes stringRes: Int) {
        binding.txtAction.setText(stringRes)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Example: disabled while loading keeps white text on the secondary shape; only disabled
        // and idle turns grey.
        if (!enabled && !loading) {
            binding.txtAction.setTextColor(ContextCompat.getColor(context, R.color.mono_650))
            setBackgroundResource(R.drawable.shape_button_disabled)
        } else {
            binding.txtAction.setTextColor(ContextCompat.getColor(context, R.color.white))
            setBackgroundResource(R.drawable.shape_button_secondary)
        }
    }
}
