package com.evnevik.customer.ui.view

/**
 * How long a banner stays on screen before it dismisses itself, in milliseconds.
 */
enum class BannerLength(val duration: Long) {
    LENGTH_SHORT(2000L),
    LENGTH_LONG(3500L),
}
