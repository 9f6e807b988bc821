/*
 * Wraps the card expiry edit text in a FrameLayout. The inflated binding is attached to this
 * layout, and a FieldTextWatcher built with this layout follows every edit. The listener field,
 * set directly or through the setter, is the one kept on this layout.
 */
package com.evnevik.customer.feature.payments.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.valmenix.CreditCardDateInputListener
import app.valmenix.FieldTextWatcher
import com.ecabsmobileapplication.databinding.ViewCardDateInputBinding

/**
 * Card expiry field (MM/YY); its watcher inserts the slash and reports validity to the listener.
 */
class CardDateInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * Inflated with attachToParent true, so the expiry field is already a child of this layout
     * when the init block adds the watcher.
     */
    val binding = ViewCardDateInputBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Exposed as a plain field for Java callers. The setter below writes the same field, so either
     * way replaces the previous listener, and null clears it.
     */
    @JvmField
    var creditCardDateInputListener: CreditCardDateInputListener? = null

    /**
     * Reads and writes the edit text directly. Setting a value passes through the attached watcher
     * just as typed input does.
     */
    var text: String
        get() = binding.editCardDate.text.toString()
        set(value) = binding.editCardDate.setText(value)

    init {
        binding.editCardDate.addTextChangedListener(FieldTextWatcher(this, 0))
    }

    fun setCreditCardDateInputListener(listener: CreditCardDateInputListener?) {
        creditCardDateInputListener = listener
    }

    /**
     * Disabling the FrameLayout alone does not stop typing, so the inner field is given the same
     * state.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.editCardDate.isEnabled = enabled
    }
}
