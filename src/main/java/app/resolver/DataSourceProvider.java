/*
 * Supplies a DataSource to callers through a single getter.
 */
package app.resolver;

import app.model.DataSource;

public interface DataSourceProvider {
    DataSource getDataSource();
}
