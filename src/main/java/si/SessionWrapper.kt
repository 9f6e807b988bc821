package si

/**
 * Wraps the session a provider gave.
 */
class SessionWrapper(val session: Session)
