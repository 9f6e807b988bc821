/*
 * Maps each theme role to a packed color value from AppColors. Several roles share one constant,
 * and @JvmField turns each role into a plain static field for Java callers.
 */
package app.ui.theme

/**
 * Named colors of the app theme, as packed color values.
 */
object Palette {
    @JvmField val Primary: Long = AppColors.BLUE
    @JvmField val PrimaryVariant: Long = AppColors.LIGHT_BLUE
    @JvmField val Secondary: Long = AppColors.LIGHT_GRAY
    @JvmField val Surface: Long = AppColors.WHITE
    @JvmField val Outline: Long = AppColors.BLACK
    @JvmField val TextPrimary: Long = AppColors.BLACK
    @JvmField val TextSecondary: Long = AppColors.GRAY
    @JvmField val Error: Long = AppColors.RED
    /**
     * This role shares LIGHT_GRAY with Secondary.
     */
    @JvmField val Divider: Long = AppColors.LIGHT_GRAY
}
