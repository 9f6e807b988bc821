package androidx.camera.core

import com.google.common.util.concurrent.ListenableFuture

/** CameraX's initialisation: [initFuture] completes once the camera is set up. */
class CameraSetup(val initFuture: ListenableFuture<Any?>)
