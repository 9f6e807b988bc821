package app.config

import android.content.Context
import app.action.ComponentConfiguration
import com.adyen.checkout.core.api.Environment
import java.util.Locale

/**
 * Collects what every checkout component configuration carries: the shopper's locale (the
 * device's by default), the environment (test by default) and the client key.
 */
abstract class BaseConfigurationBuilder(
    @JvmField var locale: Locale,
    @JvmField var environment: Environment,
    @JvmField var clientKey: String
) {

    constructor(context: Context, clientKey: String) : this(
        context.resources.configuration.locales[0],
        Environment.TEST,
        clientKey
    )

    abstract fun buildConfiguration(): ComponentConfiguration
}
