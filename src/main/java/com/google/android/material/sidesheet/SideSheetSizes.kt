package com.google.android.material.sidesheet

// The sheet's sizes are package-private in SideSheetBehavior; these read them for code outside the
// package.

fun childWidthOf(behavior: SideSheetBehavior<*>): Int = behavior.childWidth

fun innerMarginOf(behavior: SideSheetBehavior<*>): Int = behavior.innerMargin

fun parentWidthOf(behavior: SideSheetBehavior<*>): Int = behavior.parentWidth
