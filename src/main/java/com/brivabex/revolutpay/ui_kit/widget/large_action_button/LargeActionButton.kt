/*
 * Compound button: a ConstraintLayout that inflates a text view, an inner clickable view and a
 * progress bar. The attribute constructor reads radius, style, colours and text into a
 * ButtonModel, then styles the inner view from ButtonStyles. The outer layout is made
 * non-clickable, so taps reach the inner view's ClickDelegate, and setOnClickListener only stores
 * the listener. Loading swaps the text for the spinner and holds back enable changes until loading
 * ends.
 */
package com.brivabex.revolutpay.ui_kit.widget.large_action_button

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ecabsmobileapplication.R
import unnamed.ButtonModel
import unnamed.ButtonStyles
import unnamed.ClickDelegate
import unnamed.OutlineProvider
import unnamed.StyleableAttrs
import unnamed.TextBinder
import unnamed.TextModel

internal class LargeActionButton : ConstraintLayout {

    private lateinit var buttonTextView: TextView
    private lateinit var button: View
    private lateinit var progressBar: ProgressBar

    /**
     * Filled by setOnClickListener instead of being registered on the outer view, which stays
     * non-clickable.
     */
    private var onClickListener: View.OnClickListener? = null

    /**
     * The last requested enabled value, recorded even while loading so that NOT_LOADING can
     * restore it.
     */
    private var enabledState: Boolean = isEnabled
    private var loadingState: LoadingState = LoadingState.NOT_LOADING
    private var buttonModel: ButtonModel = ButtonModel(
        text = "",
        style = 0,
        textColor = Color.parseColor("#0666EB"),
        backgroundColor = Color.parseColor("#F7F7F7")
    )

    // Installed on the inner button view; created once per instance.
    private val internalClickListener: View.OnClickListener = ClickDelegate(12, this)

    /**
     * Code-only constructor: it inflates the children but never applies the default model's text
     * or colours to them.
     */
    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs) {
        // The indices read below map 0 to text, 1 to text colour, 2 to background, 3 to radius and
        // 4 to style.
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            StyleableAttrs.largeActionButtonAttrs,
            0,
            0
        )

        // The default radius is 12dp in pixels; for example, a display density of 3 gives 36px.
        val radius = typedArray.getDimension(
            3,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                12f,
                context.resources.displayMetrics
            )
        )

        outlineProvider = OutlineProvider(radius = radius)
        // A radius of zero or less turns clipping off, leaving square corners.
        clipToOutline = radius > 0

        val style = typedArray.getInt(
            4,
            0
        )

        val textColor = typedArray.getColor(
            1,
            Color.parseColor("#0666EB")
        )

        val backgroundColor = typedArray.getColor(
            2,
            Color.parseColor("#F7F7F7")
        )

        val text = typedArray.getString(0) ?: ""

        buttonModel = ButtonModel(
            style = style,
            text = text,
            textColor = textColor,
            backgroundColor = backgroundColor
        )

        // The views must be inflated before the text and colours below are applied to them.
        initViews(context)

        buttonTextView.text = buttonModel.text

        // Style 1 selects secondary; 0 or any other value falls back to primary.
        val newStyle = if (style == 1) ButtonStyles.secondary else ButtonStyles.primary

        button.background = newStyle.background(context, buttonModel)
        buttonTextView.setTextColor(newStyle.textColor(context, buttonModel))
        // The spinner is tinted with the text colour.
        progressBar.indeterminateTintList = newStyle.textColor(context, buttonModel)

        updateElevation()
    }

    private fun initViews(context: Context) {
        inflate(context, R.layout.internal_revolut_pay_large_action_button_layout, this)

        // The container refuses clicks and focus, so taps go to the inner view.
        isClickable = false
        isFocusable = false

        buttonTextView = findViewById(R.id.internalRevolutPay_large_action_button_text)
        button = findViewById(R.id.internalRevolutPay_large_action_button)
        progressBar = findViewById(R.id.internalRevolutPay_large_action_button_progress_bar)

        button.setOnClickListener(internalClickListener)

        progressBar.visibility = View.GONE
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)

        // The pressed state is pushed to the children by hand so their drawables follow the
        // container.
        buttonTextView.isPressed = pressed
        button.isPressed = pressed

        updateElevation()
    }

    private fun updateElevation() {
        elevation = 0f
    }

    override fun setEnabled(enabled: Boolean) {
        // Recorded before the loading check so that a change made while loading is not lost.
        enabledState = enabled

        // While loading, the views keep their current enabled state and the stored value waits for
        // NOT_LOADING.
        if (loadingState == LoadingState.LOADING) {
            return
        }

        super.setEnabled(enabled)

        buttonTextView.isEnabled = enabled
        button.isEnabled = enabled

        updateElevation()
    }

    fun setLoadingState(loadingState: LoadingState) {
        this.loadingState = loadingState
        when (loadingState) {
            LoadingState.LOADING -> {
                progressBar.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the text's layout space while the spinner
                // shows.
                buttonTextView.visibility = View.INVISIBLE
            }
            LoadingState.NOT_LOADING -> {
                progressBar.visibility = View.GONE
                buttonTextView.visibility = View.VISIBLE
                // Reapplies the stored value now that the guard no longer blocks it; for example,
                // setEnabled(false) during loading disables the button here.
                isEnabled = enabledState
            }
        }.run { }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        onClickListener = l
    }

    fun setText(text: TextModel?) {
        // Binds with no link click handler.
        TextBinder.bind(buttonTextView, text, null)
    }

    internal enum class LoadingState {
        LOADING, NOT_LOADING
    }
}
