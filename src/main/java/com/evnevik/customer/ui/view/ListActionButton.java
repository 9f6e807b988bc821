/*
 * A LinearLayout that inflates its own children from view_list_action_button, then keeps
 * references to the icon, title and subtitle views for its setters. The constructor reads only
 * android:text from XML, as the title, so the subtitle and the icon are set only from code. The
 * subtitle's visibility is kept in step with its text inside setSubtitle, so changes to it go
 * through those setters rather than through the view directly.
 */
package com.evnevik.customer.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.ecabsmobileapplication.R;

/**
 * A tappable row of a list: an icon, a title and an optional subtitle. The subtitle is shown only
 * while it has text.
 */
public class ListActionButton extends LinearLayout {
    /**
     * Looked up once after inflation; if an id is missing from the inflated layout, findViewById
     * returns null and the matching getters and setters throw NullPointerException.
     */
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView subtitleView;

    /**
     * The code-only constructor; with no attribute set, the styled-attribute read finds no text,
     * so the title starts empty.
     */
    public ListActionButton(Context context) {
        this(context, null);
    }

    public ListActionButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Inflating with this view as the root attaches the layout's views as children of this
        // row, which is why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_list_action_button, this);
        iconView = findViewById(R.id.imgListActionIcon);
        titleView = findViewById(R.id.txtListActionTitle);
        subtitleView = findViewById(R.id.txtListActionSubtitle);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ListActionButton);
        titleView.setText(attributes.getText(R.styleable.ListActionButton_android_text));
        // The TypedArray is recycled right after its single read and must not be used past this
        // point.
        attributes.recycle();
        // The whole row takes the touch feedback of the theme.
        TypedValue outValue = new TypedValue();
        // With resolveRefs set to true, resolveAttribute yields the resource id of the theme's
        // selectable background, which the row takes as its own. Making the row clickable and
        // focusable lets it receive touches and focus, so that feedback actually shows.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        setBackgroundResource(outValue.resourceId);
        setClickable(true);
        setFocusable(true);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setTitle(@Nullable CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(@StringRes int resId) {
        titleView.setText(resId);
    }

    public CharSequence getSubtitle() {
        return subtitleView.getText();
    }

    public void setSubtitle(@Nullable CharSequence subtitle) {
        subtitleView.setText(subtitle);
        // Null and empty text both set the subtitle to GONE, so it takes no space; for example,
        // setSubtitle("") removes the line while setSubtitle("Card") shows it.
        subtitleView.setVisibility(subtitle == null || subtitle.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setSubtitle(@StringRes int resId) {
        // Resolves the string first so that text given as a resource follows the same visibility
        // rule.
        setSubtitle(getContext().getString(resId));
    }

    /**
     * The icon at the start of the row.
     */
    public void setStartIcon(@Nullable Drawable drawable) {
        // The same as setIcon(Drawable); passing null clears the image.
        setIcon(drawable);
    }

    /**
     * The gap between the start icon and the texts, in pixels.
     */
    public void setTextStartMargin(int margin) {
        // The gap is applied as the icon's end margin; the cast requires the icon's layout params
        // to be MarginLayoutParams, and setting them back makes the new margin take effect.
        MarginLayoutParams params = (MarginLayoutParams) iconView.getLayoutParams();
        params.setMarginEnd(margin);
        iconView.setLayoutParams(params);
    }

    public void setIcon(@DrawableRes int resId) {
        iconView.setImageResource(resId);
    }

    public void setIcon(@Nullable Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }
}
