package common

import com.evnevik.customer.ui.main.booking.overlay.BookingTimeFragment

/**
 * Work posted on the booking time sheet once it is laid out; kind 2 makes the whole sheet its
 * peek height, so the collapsed sheet shows all of it.
 */
class BookingTimeRunnable(
    private val fragment: BookingTimeFragment,
    private val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            2 -> {
                // The view may be gone by the time this runs; then nothing is done.
                val peekHeight = fragment.binding?.bottomSheetContainer?.height ?: return
                fragment.bottomSheetBehavior.peekHeight = peekHeight
            }
        }
    }
}
