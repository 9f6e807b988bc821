package camerainfo

import camera.CameraInfoSource

/** Presents a camera source's facts as camera info. */
class CameraInfoAdapter(val source: CameraInfoSource) {
    val cameraId: String get() = source.cameraId
    val lensFacing: Int get() = source.lensFacing
}
