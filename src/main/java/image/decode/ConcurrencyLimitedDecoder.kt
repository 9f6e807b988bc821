/*
 * Decodes only while holding a permit from parallelismLock, which caps concurrent decodes at its
 * permit count; the blocking work runs through runInterruptible, so cancellation interrupts the
 * decoding thread.
 */
package image.decode

import app.decode.DecodeCallback
import coil.decode.ExifOrientationPolicy
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import app.coil.dispose.m_2

/**
 * A [Decoder] that limits the number of concurrent decoding requests.
 */
class ConcurrencyLimitedDecoder(
    val source: ImageSourceBase,
    val options: m_2,
    val parallelismLock: Semaphore,
    val exifOrientationPolicy: ExifOrientationPolicy,
) : Decoder {
    override suspend fun fetch(): DecodeResult {
        // The permit is released even when decoding throws or is cancelled.
        return parallelismLock.withPermit {
            runInterruptible(EmptyCoroutineContext, DecodeCallback(this, 10)) as DecodeResult
        }
    }
}
