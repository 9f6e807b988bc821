package messaging

import android.graphics.Bitmap

/**
 * An image of a message: its address and, once loaded, the bitmap.
 */
class ImageData(val imageUrl: String?, val bitmap: Bitmap?)
