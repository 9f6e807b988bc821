/*
 * Builds the configuration for the locale-aware components by copying the locale, environment and
 * client key held in the superclass fields into a new LocaleComponentState.
 */
package app.checkout;

import android.content.Context;

import app.action.ComponentConfiguration;
import app.environment.Environment;

import ui.attach.DbStatementPool;

import java.util.Locale;

public final class LocaleComponentFactory extends DbStatementPool {
    public LocaleComponentFactory(final Context context, final String clientKey) {
        super(context, clientKey);
    }

    @Override
    public final ComponentConfiguration buildConfiguration() {
        return new LocaleComponentState((Locale) super.locale, (Environment) super.environment, (String) super.clientKey);
    }
}
