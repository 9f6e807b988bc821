/*
 * Wraps a JsonElementMarker as a function of descriptor and index, so its readIfAbsent check can
 * be passed as a predicate.
 */
package kotlinx.serialization.json.internal

import kotlinx.serialization.descriptors.SerialDescriptor

private class JsonElementMarkerReadIfAbsent(
    private val marker: JsonElementMarker,
) : (descriptor: SerialDescriptor, index: Int) -> Boolean {
    override fun invoke(descriptor: SerialDescriptor, index: Int): Boolean = marker.readIfAbsent(descriptor, index)
}
