/*
 * Closeable byte source that reads into a Buffer2 for a requested byte count, returns a long, and
 * exposes its Timeout.
 */
package okio.bytes;

import java.io.Closeable;

public interface ByteSource extends Closeable {
    Timeout timeout();

    long read(Buffer2 sink, long byteCount);
}
