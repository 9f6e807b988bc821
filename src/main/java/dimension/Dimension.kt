package dimension

/**
 * One side of a requested image size: a pixel count (pixels.PixelSize) or auto
 * (layout.measure.AutoDimension).
 */
interface Dimension
