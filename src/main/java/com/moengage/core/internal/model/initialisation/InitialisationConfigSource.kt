/*
 * Two origins for initialisation config: source code or a file.
 */
package com.moengage.core.internal.model.initialisation

internal enum class InitialisationConfigSource {
    SOURCE_CODE,
    FILE,
}
