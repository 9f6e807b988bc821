// Stand-in for ML Kit's text recogniser (TextRecognition.getClient), whose recognition runs in native code that
// Robolectric cannot load; it takes the place of the served class of the same name. It reads the frames of the
// camera stand-in (androidx.camera.lifecycle.ProcessCameraProvider), one character a pixel, into the served
// Text model: one block, one line per text line.
package com.google.mlkit.vision.text

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.media.Image
import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.odml.image.MlImage
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.interfaces.Detector
import java.nio.ByteBuffer

object TextRecognition {

    @JvmStatic
    fun getClient(options: TextRecognizerOptionsInterface): TextRecognizer = Recognizer()

    private class Recognizer : TextRecognizer {
        override fun process(image: InputImage): Task<Text> {
            val picture = image.bitmapInternal ?: return Tasks.forException(IllegalArgumentException("no picture"))
            val text = String(CharArray(picture.width) { i -> picture.getPixel(i, 0).let { (Color.green(it) shl 8 or Color.blue(it)).toChar() } })
            val lines = text.split("\n").map { Text.Line(it, Rect(), emptyList<Any>(), "und", null, emptyList<Any>(), 1f, 0f) }
            return Tasks.forResult(Text(text, listOf(Text.TextBlock(text, Rect(), emptyList<Any>(), "und", null, lines))))
        }

        override fun process(bitmap: Bitmap, rotationDegrees: Int): Task<Text> = process(InputImage.fromBitmap(bitmap, rotationDegrees))
        override fun process(image: MlImage): Task<Text> = unreadable()
        override fun process(image: Image, rotationDegrees: Int): Task<Text> = unreadable()
        override fun process(image: Image, rotationDegrees: Int, matrix: Matrix): Task<Text> = unreadable()
        override fun process(buffer: ByteBuffer, width: Int, height: Int, rotationDegrees: Int, format: Int): Task<Text> = unreadable()

        /** Only the camera stand-in's pictures carry text that this recogniser can read. */
        private fun unreadable(): Task<Text> = Tasks.forException(UnsupportedOperationException("not a camera frame"))

        override fun close() {}

        override fun getDetectorType(): Int = Detector.TYPE_TEXT_RECOGNITION

        override fun getOptionalFeatures() = emptyArray<com.google.android.gms.common.Feature>()
    }
}
