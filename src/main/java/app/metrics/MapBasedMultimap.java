/*
 * Abstract multimap base whose backing map is transient, so default serialization skips it.
 */
package app.metrics;

import java.io.Serializable;
import java.util.Map;

public abstract class MapBasedMultimap extends AbstractMultimap implements Serializable {
    public transient Map map;

}
