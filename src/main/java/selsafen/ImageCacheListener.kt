package selsafen

/**
 * Fleet vehicle codes that count as each of the old vehicle type names, for cabs whose features
 * do not match the chosen type.
 */
object ImageCacheListener {
    val van: List<String> = listOf("VAN_STANDARD")
    val comfort: List<String> = listOf("CAB_COMFORT")
    /** A branded standard cab is still a standard cab. */
    val standard: List<String> = listOf("CAB_STANDARD", "CAB_STANDARD_BRANDED")
    val standardBranded: List<String> = listOf("CAB_STANDARD_BRANDED")
}
