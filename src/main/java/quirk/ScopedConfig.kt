package quirk

import androidx.camera.core.impl.Quirk

/**
 * Camera quirk whose presence scopes a camera configuration; looked up in the camera's quirks.
 */
interface ScopedConfig : Quirk
