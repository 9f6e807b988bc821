/*
 * Gives a corner size that ignores the shape's bounds and always returns the stored `size`. For
 * example, `new FixedCornerSize(8f)` returns 8 for any rectangle. Equality and hashing depend only
 * on `size`.
 */
package app.shape;

import android.graphics.RectF;

import java.util.Arrays;

public final class FixedCornerSize implements ImageCacheAdapter {
    public final float size;

    public FixedCornerSize(float size) {
        this.size = size;
    }

    @Override
    public final float getCornerSize(RectF bounds) {
        // `bounds` is not read, so the same value is returned for a shape of any dimensions.
        return this.size;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof FixedCornerSize)) {
            return false;
        } else {
            FixedCornerSize other = (FixedCornerSize) obj;
            boolean result;
            // Compares with float `==`, so a size of NaN is never equal to another NaN size.
            if (this.size == other.size) {
                result = true;
            } else {
                result = false;
            }

            return result;
        }
    }

    @Override
    public final int hashCode() {
        // Hashes the boxed float so that equal sizes give the same hash.
        return Arrays.hashCode(new Object[]{Float.valueOf(this.size)});
    }
}
