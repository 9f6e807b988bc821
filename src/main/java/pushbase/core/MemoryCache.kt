/*
 * Removes an image entry, keyed by URL, from a map held in the companion object, so every
 * MemoryCache instance shares it; progress is logged through the given instance.
 */
package pushbase.core

import sdk.EventBus

internal class MemoryCache(private val sdkInstance: EventBus) {
    private val tag = "PushBase_6.9.1_MemoryCache"

    fun removeImageFromCache(url: String) {
        // Blank covers both empty and whitespace-only URLs.
        if (url.isBlank()) {
            sdkInstance.logger.log { "$tag removeImageFromCache(): Image Url is Blank" }
            return
        }
        try {
            imageCache.remove(url)
            // This is logged even when no entry existed, because the result of remove is not
            // checked.
            sdkInstance.logger.log { "$tag removeImageFromCache(): $url removed from Memory cache" }
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "$tag removeImageFromCache() : " }
        }
    }

    companion object {
        private val imageCache = HashMap<String, Any>()
    }
}
