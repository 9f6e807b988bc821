// Stands in for MoEngage push's permission-result log texts (not served).
package permission

object PermissionLogMessages {
    private const val TAG = "PushBase_PermissionHandler"

    @JvmField
    val grantedMessage: () -> String = { "$TAG onPermissionGranted() : " }

    @JvmField
    val grantedErrorMessage: () -> String = { "$TAG onPermissionGranted() : " }

    @JvmField
    val deniedMessage: () -> String = { "$TAG onPermissionDenied() : " }

    @JvmField
    val deniedErrorMessage: () -> String = { "$TAG onPermissionDenied() : " }
}
