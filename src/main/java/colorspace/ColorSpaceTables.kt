package colorspace

object ColorSpaceTables {
    /** The sRGB primaries as xy chromaticities: red, green, blue. */
    @JvmField
    val primaries = floatArrayOf(0.64f, 0.33f, 0.3f, 0.6f, 0.15f, 0.06f)
}
