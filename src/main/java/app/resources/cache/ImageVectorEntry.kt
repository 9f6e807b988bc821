/*
 * Immutable value pairing an ImageVector with an integer configFlags field.
 */
package app.resources.cache

import a2.ImageVector

data class ImageVectorEntry(val imageVector: ImageVector, val configFlags: Int)
