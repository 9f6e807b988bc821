package unit

/**
 * Compares packed text unit types (see TextUnit.typeOf).
 */
object TextUnitType {
    @JvmStatic
    fun isSame(type: Long, other: Long): Boolean = type == other
}
