// Stand-in for CameraX's ProcessCameraProvider (camera-lifecycle) and the camera device behind it, which
// Robolectric does not have. Each bind hands every bound ImageAnalysis one frame on its executor: a picture of
// the card whose text the run gives (the system property camera.frame.text, lines split by "\n"), one pixel a
// character. Preview use cases get no frames.
package androidx.camera.lifecycle

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.UseCase
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor

class ProcessCameraProvider private constructor() {

    fun unbindAll() {}

    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase) {
        val text = System.getProperty("camera.frame.text") ?: return
        useCases.filterIsInstance<ImageAnalysis>().forEach { analysis ->
            // ImageAnalysis keeps its analyzer to itself; the camera reaches it as CameraX does internally
            fun field(name: String) = ImageAnalysis::class.java.getDeclaredField(name).apply { isAccessible = true }.get(analysis)
            val analyzer = field("mSubscribedAnalyzer") as ImageAnalysis.Analyzer? ?: return@forEach
            (field("mSubscribedAnalyzerExecutor") as Executor).execute { analyzer.analyze(Frame(text)) }
        }
    }

    /** One camera frame showing [text]: character i is pixel i of a one-row picture. */
    private class Frame(text: String) : ImageProxy {
        private val picture = Bitmap.createBitmap(text.length.coerceAtLeast(1), 1, Bitmap.Config.ARGB_8888).apply {
            text.forEachIndexed { i, c -> setPixel(i, 0, Color.rgb(0, c.code shr 8, c.code and 0xff)) }
        }
        private var crop = Rect(0, 0, picture.width, 1)
        private val info = object : ImageInfo {
            override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
            override fun getTimestamp(): Long = System.nanoTime()
            override fun getRotationDegrees(): Int = 0
            override fun populateExifData(exifBuilder: ExifData.Builder) {}
        }

        override fun close() {}
        override fun getCropRect(): Rect = crop
        override fun setCropRect(rect: Rect?) { crop = rect ?: Rect(0, 0, picture.width, 1) }
        override fun getFormat(): Int = android.graphics.PixelFormat.RGBA_8888
        override fun getHeight(): Int = 1
        override fun getWidth(): Int = picture.width
        override fun getPlanes(): Array<ImageProxy.PlaneProxy> = emptyArray()
        override fun getImageInfo(): ImageInfo = info
        override fun getImage(): android.media.Image? = null
        override fun toBitmap(): Bitmap = picture
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> = Futures.immediateFuture(ProcessCameraProvider())
    }
}
