package si

/**
 * A session that a provider hands out.
 */
interface Session
