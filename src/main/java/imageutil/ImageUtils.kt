/*
 * Image-loading helpers: bitmap configs chosen by API level, a shared empty header set, MIME
 * lookup from a path, one RequestManager per view, the disk cache directory, asset URI detection,
 * and mapping a Dimension to a pixel bound.
 */
package imageutil

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.MimeTypeMap
import coil.size.Scale
import com.ecabsmobileapplication.R
import dimension.Dimension
import imagerequest.RequestManager
import java.io.Closeable
import java.io.File
import network.Headers
import pixels.PixelSize

/**
 * RGBA_F16 is only added from API 26.
 */
internal val SUPPORTED_BITMAP_CONFIGS = if (Build.VERSION.SDK_INT >= 26) {
    arrayOf(Bitmap.Config.ARGB_8888, Bitmap.Config.RGBA_F16)
} else {
    arrayOf(Bitmap.Config.ARGB_8888)
}

internal val DEFAULT_BITMAP_CONFIG = if (Build.VERSION.SDK_INT >= 26) {
    Bitmap.Config.HARDWARE
} else {
    Bitmap.Config.ARGB_8888
}

/**
 * The list has a capacity of 20 but no elements, so the headers are empty.
 */
internal val EMPTY_HEADERS = Headers(ArrayList<String>(20).toTypedArray())

/**
 * Runtime exceptions from close() are rethrown, and only checked exceptions are swallowed.
 */
internal fun Closeable.closeQuietly() {
    try {
        close()
    } catch (e: RuntimeException) {
        throw e
    } catch (_: Exception) {}
}

internal fun MimeTypeMap.getMimeType(filePath: String?): String? {
    if (filePath.isNullOrBlank()) {
        return null
    }
    // Query and fragment are cut before the extension is taken, e.g. "dir/photo.png?v=2#top"
    // becomes "dir/photo.png" and is looked up as "png".
    val filename = filePath
        .substringBefore('#')
        .substringBefore('?')

    return getMimeTypeFromExtension(
        filename
            .substringAfterLast('/')
            .substringAfterLast('.', missingDelimiterValue = "")
    )
}

/**
 * Get the [RequestManager] associated with [view]. If necessary, create and attach a new [RequestManager].
 */
internal fun getRequestManager(view: View): RequestManager {
    // Check if a manager is already attached to the view.
    val existing = view.getTag(R.id.coil_request_manager) as? RequestManager
    // This fast path reads the tag without locking.
    if (existing != null) {
        return existing
    }

    // Attach a new manager to the view in a thread-safe way.
    return synchronized(view) {
        // The tag is checked again under the view's lock, so two racing callers end up sharing one
        // manager. The listener is registered before the tag is published.
        val lockedExisting = view.getTag(R.id.coil_request_manager) as? RequestManager
        if (lockedExisting != null) {
            lockedExisting
        } else {
            val new = RequestManager(view)
            view.addOnAttachStateChangeListener(new)
            view.setTag(R.id.coil_request_manager, new)
            new
        }
    }
}

internal fun Context.getDiskCacheDir(): File {
    return checkNotNull(cacheDir) { "cacheDir == null" }.apply {
        mkdirs()
    }
}

internal fun Uri.isAssetFileUri(): Boolean {
    return scheme == ContentResolver.SCHEME_FILE && pathSegments.firstOrNull() == "android_asset"
}

/**
 * A PixelSize gives its px. Any other dimension becomes Int.MAX_VALUE under FIT and Int.MIN_VALUE
 * under FILL.
 */
internal fun Dimension.toDimension(scale: Scale): Int = when (this) {
    is PixelSize -> this.px
    else -> when (scale) {
        Scale.FIT -> Int.MAX_VALUE
        Scale.FILL -> Int.MIN_VALUE
    }
}
