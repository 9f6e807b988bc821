/*
 * Info screen that inflates a fixed layout and binds a footer whose text holds one tappable
 * "terms_and_conditions" link span. The nav bar back arrow and the large button both close it
 * through normal back handling. A presenter exists only when the launching intent carries a
 * CashbackData extra. It is created in onCreate, receives a weak reference to the activity in
 * onAttachedToWindow, and loses it in onDetachedFromWindow.
 */
package com.brivabex.revolutpay.ui.learn_more_activity

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.LinearLayout
import com.ecabsmobileapplication.R
import com.brivabex.revolutpay.ui_kit.widget.NavBar
import com.brivabex.revolutpay.ui_kit.widget.RevPayTextView
import com.brivabex.revolutpay.ui_kit.widget.large_action_button.LargeActionButton
import java.lang.ref.WeakReference
import unnamed.ActivityCallback
import unnamed.ApiClient
import unnamed.CashbackData
import unnamed.LinkClickHandler
import unnamed.LinkSpan
import unnamed.RevPayActivity
import unnamed.RevPayPresenter
import unnamed.RevPayView
import unnamed.StyleableAttrs
import unnamed.TextBinder
import unnamed.TextSpec

internal class LearnMoreActivity : RevPayActivity(), RevPayView {

    private lateinit var navbar: NavBar
    private lateinit var button: LargeActionButton
    private lateinit var footer: RevPayTextView
    private lateinit var stepsLayout: LinearLayout

    /**
     * Stays null when the intent has no cashbackData extra; every later use goes through ?. so the
     * screen still works without one.
     */
    private var presenter: RevPayPresenter? = null

    companion object {
        const val THEME_RES_ID = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(THEME_RES_ID)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.internal_revolut_pay_activity_learn_more_layout)

        // These lateinit views are assigned only after setContentView, and before the binder and
        // listeners below touch them.
        button = findViewById(R.id.learn_more_button)
        footer = findViewById(R.id.learn_more_footer)
        navbar = findViewById(R.id.internalRevolutPay_learnMoreNavBar)
        stepsLayout = findViewById(R.id.internalRevolutPay_stepsLayout)

        intent.getParcelableExtra<CashbackData>("cashbackData")?.let {
            presenter = RevPayPresenter(
                callback = ActivityCallback(this, 27),
                apiClient = ApiClient(19),
                cashbackData = it
            )
        }

        // Reads index 1 of the link attributes from the current theme, using #0666EB when the
        // theme does not supply a colour.
        val linkColor = theme.obtainStyledAttributes(StyleableAttrs.linkAttrs).getColor(
            1,
            Color.parseColor("#0666EB")
        )
        // The footer string gets one nested span: the link string, tagged "terms_and_conditions"
        // and drawn in linkColor, with taps routed to LinkClickHandler.
        TextBinder.bind(
            textView = footer,
            spec = TextSpec(
                R.string.revolut_upsell_widget_learn_more_footer,
                listOf(
                    TextSpec(
                        R.string.revolut_upsell_widget_learn_more_footer_link,
                        link = LinkSpan("terms_and_conditions", false, linkColor, null)
                    )
                )
            ),
            linkClickHandler = LinkClickHandler(4, this)
        )

        // Without LinkMovementMethod a TextView does not pass touches to ClickableSpans, so the
        // footer link would not react to taps.
        footer.movementMethod = LinkMovementMethod.getInstance()

        navbar.setOnBackClickListener { onBackPressed() }
        button.setOnClickListener { onBackPressed() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // viewRef is assigned before attach() so it is already set when attach runs; nothing
        // happens when no presenter was built.
        presenter?.run {
            // A weak reference lets the presenter reach the activity without keeping it alive.
            viewRef = WeakReference(this@LearnMoreActivity)
            attach()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only the reference is cleared and the presenter is kept, so a later attach sets a fresh
        // reference on the same presenter.
        presenter?.viewRef?.clear()
    }
}
