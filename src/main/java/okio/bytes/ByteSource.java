package okio.bytes;

import java.io.Closeable;

import okio.Buffer;
import okio.Timeout;

/**
 * Counterpart of ByteSink: bytes move from this source into a Buffer sink.
 */
public interface ByteSource extends Closeable {
    Timeout timeout();

    long read(Buffer sink, long byteCount);
}
