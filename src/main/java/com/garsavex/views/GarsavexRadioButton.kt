/*
 * A radio button that applies the shared button styling from its attributes, then tints its button
 * by checked state with branding colours and drops its background.
 */
package com.garsavex.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import com.appsflyer.R
import com.garsavex.sdk.internal.ButtonStyler
import com.garsavex.sdk.internal.ResourcesProvider
import com.garsavex.sdk.internal.ServiceLocator
import widget.AppCompatRadioButton

class GarsavexRadioButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.radioButtonStyle) : AppCompatRadioButton(context, attrs, defStyleAttr) {

    init {
        // Styling runs first; the tint list and background set below are the last values init
        // assigns.
        ButtonStyler.applyStyle(this, ResourcesProvider(context, ServiceLocator.branding), attrs)
        val radioButtonShape = ButtonStyler.readShape(this, attrs)

        // Shape 1 takes the alternative colour for the unchecked state
        val errorColor = if (radioButtonShape == 1) {
            ServiceLocator.branding.alternativeUncheckedColor
        } else {
            ServiceLocator.branding.uncheckedColor
        }

        // ColorStateList uses the first state set that matches, so a checked button gets
        // checkedColor and any other button gets errorColor.
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))
        val colors = intArrayOf(ServiceLocator.branding.checkedColor, errorColor)
        buttonTintList = ColorStateList(states, colors)
        // Clears any background left by the style or by applyStyle.
        background = null
    }
}
