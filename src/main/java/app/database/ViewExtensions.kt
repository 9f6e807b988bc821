/*
 * Extension helpers on View, Context and Fragment that set a view's visibility, turn dp into
 * pixels with the display density and write one margin into a view's layout params. The margin
 * setters cast layoutParams to ViewGroup.MarginLayoutParams, so they throw a ClassCastException on
 * a view whose params carry no margins.
 */
package app.database

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

// Visibility helpers. hide and gone take the view out of the layout (View.GONE); invisible keeps
// its space (View.INVISIBLE).

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.makeVisible() {
    visibility = View.VISIBLE
}

fun View.makeGone() {
    visibility = View.GONE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

/**
 * The product is truncated toward zero, e.g. 3 dp at density 2.75 gives 8.25, so 8 px.
 */
fun Context.dpToPx(dp: Int): Int {
   return (dp * resources.displayMetrics.density).toInt()
}

fun View.dpToPx(dp: Int): Int {
   return (dp * resources.displayMetrics.density).toInt()
}

fun Fragment.dpToPx(dp: Int): Int {
   return (dp * resources.displayMetrics.density).toInt()
}

/**
 * 8 is View.GONE.
 */
fun View.hideView() {
   setVisibility(8)
}

/**
 * 4 is View.INVISIBLE.
 */
fun View.makeViewInvisible() {
   setVisibility(4)
}

fun View.setBottomMargin(bottomMargin: Int) {
   (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = bottomMargin
}

fun View.setMarginEnd2(i: Int) {
   (layoutParams as ViewGroup.MarginLayoutParams).setMarginEnd(i)
}

fun View.setMarginStart2(i: Int) {
   (layoutParams as ViewGroup.MarginLayoutParams).setMarginStart(i)
}

fun View.setTopMargin(topMargin: Int) {
   (layoutParams as ViewGroup.MarginLayoutParams).topMargin = topMargin
}

/**
 * 0 is View.VISIBLE.
 */
fun View.showView() {
   setVisibility(0)
}

/**
 * Converts through View.dpToPx first, e.g. 16 dp at density 2 sets a 32 px top margin.
 */
fun View.setTopMarginDp(dp: Int) {
    setTopMargin(dpToPx(dp))
}
