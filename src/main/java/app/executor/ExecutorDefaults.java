/*
 * Holds one shared StringListParser, created once when the interface is initialized.
 */
package app.executor;

import pushbase.core.StringListParser;

public interface ExecutorDefaults {
    public static final StringListParser defaultInstance = new StringListParser();
}
