package remote

import com.google.firebase.analytics.connector.AnalyticsConnector
import com.google.firebase.inject.Provider

/**
 * Logs the personalization choices of activated config values through [logger].
 */
class PersonalizationListener(val logger: PersonalizationLogger)

/**
 * The analytics connector to log to, and the choice last logged per config key.
 */
class PersonalizationLogger(val analyticsProvider: Provider<AnalyticsConnector>) {
    val loggedChoices: MutableMap<String, String> = HashMap()
}
