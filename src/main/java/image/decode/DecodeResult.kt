package image.decode

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * Basic holder class for values returned from [Decoder.fetch].
 *
 * @param drawable The [Drawable] result to return to the target.
 * @param isSampled 'true' if the image has been downsampled from its original size.
 */
class DecodeResult(
    drawable: BitmapDrawable,
    val isSampled: Boolean,
) {
    /**
     * The constructor accepts only a BitmapDrawable, but the value is exposed as a plain Drawable.
     */
    val drawable: Drawable = drawable

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is DecodeResult && drawable == other.drawable && isSampled == other.isSampled
    }

    /**
     * Kept consistent with equals, e.g. drawable hash 7 with isSampled true gives 7 * 31 +
     * true.hashCode().
     */
    override fun hashCode(): Int {
        return drawable.hashCode() * 31 + isSampled.hashCode()
    }
}
