package camera2

import androidx.camera.core.ImageProxy
import java.util.ArrayDeque

/** Zero-shutter-lag control: keeps the newest preview-rate images for a capture to take. */
class ZslControlImpl {
    /** Holds at most [capacity] images; the oldest is closed when a new one comes. */
    class RingBuffer(private val capacity: Int) {
        private val images = ArrayDeque<ImageProxy>()

        @Synchronized
        fun enqueue(image: ImageProxy) {
            if (images.size >= capacity) {
                images.removeFirst().close()
            }
            images.addLast(image)
        }

        @Synchronized
        fun dequeue(): ImageProxy? = images.pollLast()
    }

    val imageRingBuffer = RingBuffer(3)
}
