package app.api.routing

/**
 * The setting that points the app's REST hosts somewhere else: the system property
 * `evnevik.backend` (a base URL such as http://127.0.0.1:8080/). When it is set, every host the
 * services are built for (accounts, core API, fleet positions, Google's web APIs) is served there;
 * when it is not, the services keep the hosts the code names.
 */
object BackendUrls {

    const val SETTING = "evnevik.backend"

    @JvmStatic
    fun resolve(url: String): String = System.getProperty(SETTING)?.takeIf { it.isNotBlank() } ?: url
}
