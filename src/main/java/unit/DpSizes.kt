package unit

/**
 * Packed DpSize values: width's float bits in the high 32 bits, height's in the low 32 bits.
 */
object DpSizes {
    /** Both sides unspecified (NaN). */
    const val UNSPECIFIED: Long = 0x7FC000007FC00000L
}
