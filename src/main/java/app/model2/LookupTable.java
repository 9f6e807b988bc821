/*
 * Mutable holder pairing a name with a raw, untyped properties map.
 */
package app.model2;

import java.util.Map;

public final class LookupTable {
   public String name;

   public Map properties;
}
