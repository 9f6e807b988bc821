package com.evnevik.customer.ui.view

/**
 * How long a banner stays on screen before it fades, in milliseconds; the lengths are those of a
 * snackbar.
 */
enum class BannerLength(val duration: Long) {
    LENGTH_SHORT(1500L),
    LENGTH_LONG(2750L)
}
