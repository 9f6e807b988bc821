/*
 * Builds a scrollable consent screen whose text, colours and button layout come from injected
 * strings and branding, and reports the user's choice through a listener. bind pushes the given
 * service locator so bindConsent can read strings from it, and pops it again even if building
 * throws. bindConsent inflates the layout, styles the title and buttons, and fills in the
 * description, the four points and the link notice. buildText turns localized text into a
 * spannable string and, for the notice, swaps a placeholder for the link text and makes that text
 * clickable. The click handlers read the listener only when tapped, so it can be set after bind.
 */
package com.garsavex.sdk.views.consent

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garsavex.sdk.internal.ButtonWidthType
import com.garsavex.sdk.internal.ClickableTextSpan
import com.garsavex.sdk.internal.ConsentBinding
import com.garsavex.sdk.internal.ContentAlignment
import com.garsavex.sdk.internal.LocalizedStrings
import com.garsavex.sdk.internal.ResourcesProvider
import com.garsavex.sdk.internal.ServiceLocator
import com.garsavex.sdk.internal.alignText
import com.garsavex.sdk.internal.applyWidthType
import com.garsavex.sdk.internal.inflater
import com.garsavex.sdk.internal.toSpannableString

class ConsentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    /**
     * Nullable; every callback uses a safe call, so taps made while no listener is set are
     * ignored.
     */
    var listener: ConsentListener? = null

    fun bind(
        viewDependencies: ServiceLocator,
        res: ResourcesProvider,
        alignContentLeft: Boolean,
        buttonWidthType: ButtonWidthType
    ) {
        // The dependencies are only available while the view content is being built
        ServiceLocator.push(viewDependencies)
        try {
            bindConsent(res, alignContentLeft, buttonWidthType)
        } finally {
            ServiceLocator.pop()
        }
    }

    private fun bindConsent(
        res: ResourcesProvider,
        alignContentLeft: Boolean,
        buttonWidthType: ButtonWidthType
    ) {
        val strings = ServiceLocator.strings()
        // A ScrollView accepts only one direct child, so bind is meant to run once per view
        // instance.
        val binding = ConsentBinding.inflate(inflater(), this)
        binding.run {
            consentContainer.setBackgroundColor(res.branding().backgroundColor())
            consentTitle.text = strings.consentTitle().toSpannableString()
            if (alignContentLeft) {
                consentTitle.alignText(ContentAlignment.START)
            }

            consentCancel.applyWidthType(buttonWidthType)
            consentAgree.applyWidthType(buttonWidthType)

            if (buttonWidthType == ButtonWidthType.MAX_WIDTH) {
                // Full-width buttons are stacked: cancel is anchored to the parent, agree to cancel
                consentCancel.run {
                    ((layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        l = 0
                    })?.let { layoutParams = it }
                }
                consentAgree.run {
                    ((layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        k = binding.consentCancel.id
                    })?.let { layoutParams = it }
                }
            }

            // The description has no link, so buildText only converts it to a spannable string
            // here.
            consentDescription.text = buildText(strings.consentDescription(), strings, res)

            consentAgree.run {
                text = strings.consentAgree()
                setClickAction(
                    { listener?.onAgree() },
                    false
                )
            }

            consentCancel.run {
                text = strings.consentCancel()
                setClickAction(
                    { listener?.onCancel() },
                    false
                )
            }

            consentPointFirst.text = strings.consentPointFirst()
            consentPointSecond.text = strings.consentPointSecond()
            consentPointThird.text = strings.consentPointThird()
            consentPointFourth.text = strings.consentPointFourth()

            with(consentLink) {
                // The notice is fetched with the placeholder as its argument, so buildText can
                // find the placeholder and put the link text in its place. LinkMovementMethod is
                // what lets the clickable span receive taps.
                text = buildText(strings.consentLinkNotice(LINK_PLACEHOLDER).toString(), strings, res, true)
                movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    private fun buildText(
        from: CharSequence,
        strings: LocalizedStrings,
        res: ResourcesProvider,
        hasLink: Boolean = false
    ): SpannableString {
        // Example: the notice "Read __LINK__ here" with link text "terms" becomes "Read terms
        // here", and the span then covers indices 5 to 10. Because ignoreCase is true, "__link__"
        // is matched as well.
        val text = (if (hasLink) {
            from.toString().replace(
                LINK_PLACEHOLDER,
                strings.consentLinkText().toString(),
                ignoreCase = true
            )
        } else {
            from.toString()
        }).toSpannableString()
        if (hasLink) {
            // The span starts at the first occurrence of the link text and runs for its length. A
            // tap calls onLinkClick, and the text is drawn in the branding link colour.
            text.setSpan(
                ClickableTextSpan(
                    { listener?.onLinkClick() },
                    res.branding().linkColor()
                ),
                text.indexOf(strings.consentLinkText().toString()),
                text.indexOf(strings.consentLinkText().toString()) + strings.consentLinkText().toString().length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        return text
    }

    /**
     * Receives the three actions the screen offers: tapping the link, cancelling or agreeing.
     */
    interface ConsentListener {
        fun onLinkClick()

        fun onCancel()

        fun onAgree()
    }

    companion object {
        /**
         * Matched case-insensitively in buildText and replaced there by the localized link text.
         */
        private const val LINK_PLACEHOLDER = "__LINK__"
    }
}
