/*
 * Inflates a search bar layout into this ConstraintLayout, attaches listeners to the search icon
 * and the edit text during construction, and lets callers set a navigation-icon click handler and
 * a String-taking callback kept in searchInputListener.
 */
package com.brivabex.revolutpay.ui_kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ecabsmobileapplication.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import unnamed.IndexedClickListener;
import unnamed.IndexedTextWatcher;

public final class SearchNavBar extends ConstraintLayout {

    public final View navigationIconView;
    public final EditText searchEditText;
    /**
     * Null until setSearchInputListener is called.
     */
    public Function1 searchInputListener;

    public SearchNavBar(Context context) {
        this(context, null);
    }

    public SearchNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflation attaches the layout's views to this one, so the findViewById calls below must
        // come after it.
        View.inflate(context, R.layout.internal_search_nav_bar, this);
        this.searchEditText = (EditText) findViewById(R.id.internal_search_nav_bar_edittext);
        // getClass() throws NullPointerException if the view is missing, so construction fails at
        // once.
        this.searchEditText.getClass();
        this.navigationIconView = findViewById(R.id.internal_search_nav_bar_navigation_icon);
        this.navigationIconView.getClass();

        findViewById(R.id.internal_search_nav_bar_search_icon)
                .setOnClickListener(new IndexedClickListener(5, this));
        this.searchEditText.addTextChangedListener(new IndexedTextWatcher(9, this));
    }

    public final void setOnNavigationClick(OnClickListener listener) {
        // getClass() rejects a null listener with NullPointerException before it is attached.
        listener.getClass();
        this.navigationIconView.setOnClickListener(listener);
    }

    public final void setSearchInputListener(Function1<? super String, Unit> listener) {
        listener.getClass();
        this.searchInputListener = listener;
    }
}
