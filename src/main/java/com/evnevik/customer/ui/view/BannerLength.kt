package com.evnevik.customer.ui.view

/**
 * How long a banner stays up before it dismisses itself, in milliseconds (the lengths of a short
 * and a long toast).
 */
enum class BannerLength(val duration: Long) {
    LENGTH_SHORT(2000L),
    LENGTH_LONG(3500L),
}
