package camera

/** A camera whose facts (id, lens facing) the adapter reads. */
interface CameraInfoSource {
    val cameraId: String
    val lensFacing: Int
}
