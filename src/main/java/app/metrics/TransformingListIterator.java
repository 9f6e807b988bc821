package app.metrics;

import java.util.ListIterator;

/**
 * List iterator over a backing iterator that hands out each element through the transformer of its
 * TransformingSequentialList (the only kind, 1). Positions follow the
 * backing iterator; remove goes through to it, while set and add are not supported.
 */
public final class TransformingListIterator implements ListIterator {
    public final Object owner;
    public final ListIterator backingIterator;
    public final int kind;

    public TransformingListIterator(Object owner, ListIterator backingIterator, int kind) {
        this.owner = owner;
        this.backingIterator = backingIterator;
        this.kind = kind;
    }

    public final Object transform(Object from) {
        return ((TransformingSequentialList) this.owner).transformer.apply(from);
    }

    @Override
    public final boolean hasNext() {
        return this.backingIterator.hasNext();
    }

    @Override
    public final Object next() {
        return transform(this.backingIterator.next());
    }

    @Override
    public final boolean hasPrevious() {
        return this.backingIterator.hasPrevious();
    }

    @Override
    public final Object previous() {
        return transform(this.backingIterator.previous());
    }

    @Override
    public final int nextIndex() {
        return this.backingIterator.nextIndex();
    }

    @Override
    public final int previousIndex() {
        return this.backingIterator.previousIndex();
    }

    @Override
    public final void remove() {
        this.backingIterator.remove();
    }

    @Override
    public final void set(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void add(Object element) {
        throw new UnsupportedOperationException();
    }
}
