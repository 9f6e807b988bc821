package image.decode

import imageutil.ImageUtils
import app.database.m7_2
import okio.bytes.i_2

/**
 * A basic image source implementation backed by a buffered source.
 */
class ImageSource(
    private val source: i_2?,
    closeable: SourceContext,
    private val metadata: m7_2,
) : ImageSourceBase() {
    private var isClosed = false
    private var onClose: (() -> Unit)? = null

    override fun metadata(): m7_2 {
        return metadata
    }

    /**
     * Shares a lock with close, so once close has finished this always fails with
     * IllegalStateException "closed".
     */
    @Synchronized
    override fun getSource(): i_2 {
        check(!isClosed) { "closed" }
        // Without a buffered source there is no file to open from the file system, so this fails.
        return source ?: run {
            qt.l_2.a.l(null!!)
            throw NullPointerException()
        }
    }

    @Synchronized
    override fun close() {
        // Set before the source is closed, so later getSource calls fail even when no source was
        // given.
        isClosed = true
        if (source != null) {
            ImageUtils.closeQuietly(source)
        }
    }
}
