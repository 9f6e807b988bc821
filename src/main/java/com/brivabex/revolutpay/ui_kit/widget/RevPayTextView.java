package com.brivabex.revolutpay.ui_kit.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view for this UI kit that adds no behaviour beyond the AppCompat base.
 */
public final class RevPayTextView extends AppCompatTextView {

    /**
     * Used for creation in code; passes null attributes so XML and code paths share one
     * constructor.
     */
    public RevPayTextView(Context context) {
        this(context, null);
    }

    /**
     * Constructor called when the TextView is inflated in XML.
     */
    public RevPayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
