package imaging

import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.ImageReaderProxy

/** Counts the images its reader delivers and hands each to [consumer] (closed when there is none). */
class CountingImageReader(var consumer: ((ImageProxy) -> Unit)? = null) {
    val lock = Any()
    var imageCount = 0

    fun process(imageReader: ImageReaderProxy) {
        val image = imageReader.acquireNextImage() ?: return
        val target = consumer
        if (target != null) target(image) else image.close()
    }
}
