package sdk

/**
 * Log text of the logout handler, built only when logged.
 */
class LogoutMessage(private val handler: LogoutHandler, private val index: Int) : () -> String {
    override fun invoke(): String = when (index) {
        3 -> "${handler.tag} notifyLogoutCompleteListener() : "
        else -> "${handler.tag} : "
    }
}
