/*
 * Adds a fixed offset to the size produced by a wrapped corner size, and clamps the result at
 * zero. The constructor collapses nested offsets into a single wrapper, so `wrapped` is never
 * another `OffsetCornerSize`. Equality then compares the flattened wrapped size and the total
 * offset.
 */
package app.shape;

import android.graphics.RectF;

import java.util.Arrays;

public final class OffsetCornerSize implements ImageCacheAdapter {
    public final ImageCacheAdapter wrapped;

    public final float offset;

    /**
     * Unwraps nested instances and adds up their offsets. For example, an offset of 2 wrapping an
     * offset of 3 around `Fixed(10)` becomes one wrapper with an offset of 5 around `Fixed(10)`.
     */
    public OffsetCornerSize(float offset, ImageCacheAdapter wrapped) {
        // Flatten nested offsets into a single one.
        while(wrapped instanceof OffsetCornerSize) {
            OffsetCornerSize nested = (OffsetCornerSize)wrapped;
            offset += nested.offset;
            wrapped = nested.wrapped;
        }

        this.wrapped = wrapped;
        this.offset = offset;
    }

    @Override
    public final float getCornerSize(RectF bounds) {
        // With the example above, the result is max(0, 10 + 5) = 15. With a total offset of -12,
        // it would be max(0, -2) = 0, so a corner size is never negative.
        return Math.max(0.0F, this.wrapped.getCornerSize(bounds) + this.offset);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof OffsetCornerSize)) {
            return false;
        } else {
            OffsetCornerSize other = (OffsetCornerSize)obj;
            ImageCacheAdapter otherWrapped = other.wrapped;
            boolean result;
            // Because of the flattening, an offset of 2 wrapping an offset of 3 equals a single
            // offset of 5 around the same base size. The float `==` means a NaN offset never
            // matches.
            if (this.wrapped.equals(otherWrapped) && this.offset == other.offset) {
                result = true;
            } else {
                result = false;
            }

            return result;
        }
    }

    @Override
    public final int hashCode() {
        // Combines the wrapped size's hash with the offset, so objects that are equal after
        // flattening give the same hash.
        return Arrays.hashCode(new Object[]{this.wrapped, Float.valueOf(this.offset)});
    }
}
