/*
 * Shares two IndexedVariant constants, created once with the values 4 and 5.
 */
package app.timing;

import app.common.IndexedVariant;

public abstract class SizeConstants {
   public static final IndexedVariant smallLimit = new IndexedVariant(4);

   public static final IndexedVariant largeLimit = new IndexedVariant(5);
}
