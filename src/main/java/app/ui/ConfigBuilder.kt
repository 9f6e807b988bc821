/*
 * Builder whose buildConfiguration returns a ParcelableConfig made from the locale, environment
 * and client key held by the base builder.
 */
package app.ui

import android.content.Context
import app.action.ComponentConfiguration
import app.config.BaseConfigurationBuilder

class ConfigBuilder : BaseConfigurationBuilder {

    public constructor(context: Context, clientKey: String) : super(context, clientKey)

    public override fun buildConfiguration(): ComponentConfiguration {
        return ParcelableConfig(this)
    }
}
