/*
 * Creates an SvgDecoder only for fetch results recognised as SVG, either by their type string or
 * by scanning the start of their source; for anything else create returns null.
 */
package image.decode

import t6.n_2
import app.coil.dispose.m_2

class SvgDecoderFactory : Decoder.Factory {
    val svgEnabled: Boolean = true

    override fun create(result: n_2, options: m_2): Decoder? {
        return if (requiresDecoder(result)) {
            SvgDecoder(result.a, options, svgEnabled)
        } else {
            null
        }
    }

    private fun requiresDecoder(result: n_2): Boolean {
        // A matching media type skips reading the source entirely.
        if (result.b == "image/svg+xml") return true
        val source = result.a.getSource()
        if (!source.i0(0L, SvgMarkers.START)) return false
        // Look for the tag within the first 1024 bytes.
        val tag = SvgMarkers.TAG
        val tagBytes = tag.a
        require(tagBytes.size > 0) { "bytes is empty" }
        val firstByte = tagBytes[0]
        // The search stops before 1024 minus the tag length, e.g. 1020 for a four-byte tag, so any
        // match ends within the first 1024 bytes.
        val lastIndex = 1024L - tagBytes.size
        var index = 0L
        var found: Long
        while (true) {
            if (index >= lastIndex) {
                found = -1L
                break
            }
            found = source.T(firstByte, index, lastIndex)
            // A result of -1 ends the search as not found; a candidate that fails the tag check
            // resumes the search one byte after it.
            if (found == -1L || source.i0(found, tag)) {
                break
            }
            index = found + 1L
        }
        return found != -1L
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // svgEnabled is always true, so all instances compare equal and share one hash.
        return other is SvgDecoderFactory && svgEnabled == other.svgEnabled
    }

    override fun hashCode(): Int {
        return svgEnabled.hashCode()
    }
}
