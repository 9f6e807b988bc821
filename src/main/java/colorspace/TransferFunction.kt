package colorspace

/** A colour space's transfer function (opto-electronic or its inverse) on one channel value. */
interface TransferFunction {
    fun convertGamma(x: Double): Double
}
