package app.metrics;

import androidx.compose.runtime.SnapshotMutationPolicy;

import app.runtime.SnapshotState;

/**
 * Static helpers merged into one class; createState makes an observable snapshot state holding the
 * given value, compared by the given policy.
 */
public final class ComposerCompat {
    private ComposerCompat() {
    }

    public static SnapshotState createState(Object value, SnapshotMutationPolicy policy) {
        return new SnapshotState(value, policy);
    }
}
