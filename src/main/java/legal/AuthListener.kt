package legal

/**
 * Hears that the session ends. The application implements it; view models and the token refresh get it
 * and call the application's logout through it.
 */
interface AuthListener {

    /** The code of the tenant this app is built for; null when the tenant is found by location. */
    fun getTenantCode(): String?
}
