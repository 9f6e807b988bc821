package app.ui

import android.graphics.drawable.Drawable

/** A drawable overlay faded in or out; [fraction] is the last animated value (0 hidden, 1 shown). */
class OverlayFader(val overlay: Drawable) {
    var fraction: Float = 0f
}
