/*
 * Exposes an array of ByteString segments as a read-only, random-access list. Size is the array
 * length, and get returns the segment at that index. Searches give false or -1 at once for objects
 * that are not ByteString, and otherwise defer to the base list.
 */
package okio.bytes;

import collections.AbstractList;

import java.util.RandomAccess;

public final class SegmentedByteString extends AbstractList implements RandomAccess {
    public final int[] directory;
    public final ByteString[] segments;
    public static final int zero;

    /**
     * Both arrays are kept as given, so later writes to them show through this list.
     */
    public SegmentedByteString(ByteString[] segments, int[] directory) {
        this.segments = segments;
        this.directory = directory;
    }

    @Override public final boolean contains(Object o) {
        return o instanceof ByteString && super.contains((ByteString) o);
    }

    @Override public final Object get(int index) {
        // An index outside 0 to size minus 1 throws ArrayIndexOutOfBoundsException from the array
        // access.
        return segments[index];
    }

    @Override public final int indexOf(Object o) {
        return o instanceof ByteString ? super.indexOf((ByteString) o) : -1;
    }

    @Override public final int lastIndexOf(Object o) {
        return o instanceof ByteString ? super.lastIndexOf((ByteString) o) : -1;
    }

    @Override public final int getSize() {
        return this.segments.length;
    }

    static {
        zero = 0;
    }
}
