/*
 * Runs one of two payload jobs, and the constructor's argument order decides which. The
 * sdkInstance-first form hands the payload to that instance's push listener. The context-first
 * form parses the payload's metadata and returns early when the folder name is blank or keepCache
 * is set. Otherwise it checks that the resolved folder lies strictly inside the base directory
 * before passing it to g2_2.m.
 */
package pushbase.core

import android.content.Context
import android.os.Bundle
import com.google.android.gms.internal.measurement.g2_2
import java.io.File
import payload.BatchMetaHolder
import provider.PushListenerProvider
import sdk.EventBus
import util.Diagnostics

internal class PushPayloadTask : Runnable {
    /**
     * Both constructors take the same three types, so parameter order alone selects 1 (context
     * first) or 0 (sdkInstance first).
     */
    private val type: Int

    private val context: Context

    private val sdkInstance: EventBus

    private val pushPayload: Bundle

    constructor(context: Context, sdkInstance: EventBus, pushPayload: Bundle) {
        this.type = 1
        this.context = context
        this.sdkInstance = sdkInstance
        this.pushPayload = pushPayload
    }

    constructor(sdkInstance: EventBus, context: Context, pushPayload: Bundle) {
        this.type = 0
        this.sdkInstance = sdkInstance
        this.context = context
        this.pushPayload = pushPayload
    }

    override fun run() {
        when (type) {
            0 -> {
                // This branch catches nothing, so a listener failure propagates out of run().
                Diagnostics.init()
                PushListenerProvider.getPushListener(sdkInstance).processPayload(context, pushPayload)
            }
            else -> {
                val pushMetaData =
                    try {
                        // A parse failure is logged and ends the task before anything on disk is
                        // touched.
                        BatchMetaHolder(sdkInstance, 6).parse(pushPayload)
                    } catch (e: Throwable) {
                        sdkInstance.logger.log(1, e, LogMessages.payloadCleanupFailed)
                        return
                    }
                val imageUrl = pushMetaData.folderName
                try {
                    // nothing to delete, or the cached images are meant to be kept
                    if (imageUrl.isBlank() || pushMetaData.options.keepCache) {
                        return
                    }
                    val imageDownloader = g2_2(context, sdkInstance)
                    val isDownloadRequired = imageDownloader.n(imageUrl)
                    if (isDownloadRequired) {
                        val baseDir = imageDownloader.d as String
                        // The folder name comes from the payload, so a value such as "../x" can
                        // resolve outside the base; the next check rejects it.
                        val imageFolder = File(baseDir + "/" + imageUrl)
                        if (isInsideDirectory(File(baseDir + "/"), imageFolder)) {
                            g2_2.m(imageFolder)
                        }
                    }
                } catch (e: Throwable) {
                    sdkInstance.logger.log(1, e, LogMessages.payloadCleanupFailed)
                }
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks. The trailing separator keeps "/a/img" from
     * matching "/a/img2", and the length test rejects the base itself: with base "/" both paths
     * are "/", so the result is false. IOException from resolution reaches the caller's catch.
     */
    private fun isInsideDirectory(baseDir: File, file: File): Boolean {
        val basePath = baseDir.canonicalFile.path
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        val filePath = file.canonicalFile.path
        return filePath.startsWith(prefix) && filePath.length > prefix.length
    }
}
