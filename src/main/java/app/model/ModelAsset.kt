/*
 * Holds one use case's model description, with its URI, optional key, version and optional
 * weights, all fixed in the constructor. It also has mutable runtime slots for a cached file, a
 * loader and a completion callback.
 */
package app.model

import java.io.File

/** Entry for one use-case. */
class ModelAsset(useCase: String, assetUri: String, assetKey: String?, modelVersion: Int, weights: FloatArray?) {
  @JvmField
  val useCase: String
  
  @JvmField
  val assetUri: String
  
  @JvmField
  val assetKey: String?
  
  @JvmField
  val modelVersion: Int
  
  @JvmField
  val weights: FloatArray?
  
  // Runtime state
  var cachedFile: File? = null
  var loader: AssetLoader? = null
  
  var completionCallback: Runnable? = null
  
  init {
    this.useCase = useCase
    this.assetUri = assetUri
    this.assetKey = assetKey
    this.modelVersion = modelVersion
    this.weights = weights
  }
}
