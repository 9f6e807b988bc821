/*
 * Wraps the integer key taken from a Diagnostics object as a value object. Equality and hashing
 * vary only with that key.
 */
package app.parcel;

import androidx.lifecycle.t1_2;

import java.util.Arrays;

import diagnostics.Diagnostics;
import tasks.ConstantsHolder;

public final class ValueKey implements ConstantsHolder {
    public final int key;

    public ValueKey(Diagnostics identifier) {
        key = identifier.key;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ValueKey) {
            ValueKey other = (ValueKey)obj;
            return t1_2.Y(key, other.key) &&
                    t1_2.Y(1, 1) &&
                    t1_2.Y((Object)null, (Object)null) &&
                    t1_2.Y(Boolean.TRUE, Boolean.TRUE);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash covers the key plus the same fixed values that equals uses, so two instances
        // with equal keys always hash alike.
        return Arrays.hashCode(new Object[]{
                Integer.valueOf(key),
                Integer.valueOf(1),
                (Object)null,
                Boolean.TRUE
        });
    }
}
