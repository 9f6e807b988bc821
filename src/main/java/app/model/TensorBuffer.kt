package app.model

import app.support.SdkUtils

/** Owns a mutable FloatArray plus the metadata that identifies the tensor shape. */
class TensorBuffer(shape: IntArray) {
  var shape: IntArray
  var data: FloatArray
  var size: Int
  
  init {
    this.shape = shape
    // The element count is the product of the dimensions, so a shape of [2, 3, 4] allocates 24
    // floats.
    val prod = SdkUtils.productOfInts(shape)
    this.size = prod
    this.data = FloatArray(prod)
  }
}
