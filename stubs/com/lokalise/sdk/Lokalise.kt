// Stand-in for the Lokalise SDK (not served by the registry): over-the-air translations load nothing
// and report at once that no update was needed, so the app keeps its bundled strings.
package com.lokalise.sdk

import com.lokalise.sdk.ota.LokaliseOtaUpdateCallback
import java.util.concurrent.CopyOnWriteArrayList

object Lokalise {

    private val callbacks = CopyOnWriteArrayList<LokaliseOtaUpdateCallback>()

    fun addCallback(callback: LokaliseOtaUpdateCallback) {
        callbacks.add(callback)
    }

    fun updateTranslations() {
        callbacks.forEach { it.onUpdateNotNeeded() }
    }
}
