package logout

/**
 * What a logout carries: whether the user or the SDK forced it.
 */
class LogoutMeta(val isForcedLogout: Boolean)
