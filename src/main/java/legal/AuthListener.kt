package legal

/**
 * Hears that the session ends. The application implements it; view models and the token refresh get it
 * and call the application's logout through it.
 */
interface AuthListener
