package unit

/**
 * A text size packed in a Long as Compose packs it: the unit type in bits 32-39 (Sp is
 * 0x1_0000_0000, Em 0x2_0000_0000) and the value's float bits in the low 32 bits.
 */
object TextUnit {
    @JvmStatic
    fun typeOf(packed: Long): Long = packed and 0xFF00000000L

    @JvmStatic
    fun valueOf(packed: Long): Float = Float.fromBits((packed and 0xFFFFFFFFL).toInt())

    @JvmStatic
    fun pack(value: Float, type: Long): Long = type or (value.toBits().toLong() and 0xFFFFFFFFL)
}
