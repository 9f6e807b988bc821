/*
 * Wraps a List together with a Transformer; size and clear go straight to the backing list, and
 * every iterator wraps one taken from the backing list at the same index.
 */
package app.metrics;

import java.io.Serializable;
import java.util.AbstractSequentialList;
import java.util.List;
import java.util.ListIterator;

import providers.Transformer;

public final class TransformingSequentialList extends AbstractSequentialList implements Serializable {
    public final List delegate;
    public final Transformer transformer;

    public TransformingSequentialList(List list, Transformer transformer) {
        // Calling getClass throws NullPointerException at construction when the list is null,
        // rather than later on first use.
        list.getClass();
        this.delegate = list;
        this.transformer = transformer;
    }

    @Override
    public final void clear() {
        this.delegate.clear();
    }

    @Override
    public final ListIterator listIterator(int n) {
        return new TransformingListIterator(this, this.delegate.listIterator(n), 1);
    }

    @Override
    public final int size() {
        return this.delegate.size();
    }
}
