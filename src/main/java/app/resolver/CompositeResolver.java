package app.resolver;

import app.support.Capability;

/**
 * Composite interface combining capabilities.
 */
public interface CompositeResolver extends IndexResolver, Capability {
    // No additional methods - inherits from parents
}
