/*
 * Turns an iterator over Map entries into one that yields each entry's value in the same order.
 */
package app.metrics;

import java.util.Iterator;
import java.util.Map;

public final class ValueIterator extends TransformedIterator {
    @Override
    public final Object transform(Object obj) {
        return ((Map.Entry) obj).getValue();
    }

    public ValueIterator(Iterator it) {
        super(it);
    }
}
