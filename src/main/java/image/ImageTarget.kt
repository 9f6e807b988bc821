package image

import android.graphics.drawable.Drawable

/**
 * Receives the outcome of one image load: the loaded drawable, the error drawable on failure, or
 * the placeholder when the load is cleared.
 */
interface ImageTarget {
    fun onResourceReady(placeholder: Drawable?)

    fun onLoadFailed(errorDrawable: Drawable?)

    fun onLoadCleared(placeholder: Drawable?)
}
