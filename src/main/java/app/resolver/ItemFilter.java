/*
 * A BaseFilter that also reports whether a given item matches.
 */
package app.resolver;

import app.model.BaseFilter;

public interface ItemFilter extends BaseFilter {
    boolean matches(Object item);
}
