package okio.bytes;

import java.io.Closeable;
import java.io.Flushable;

import okio.Buffer;
import okio.Timeout;

/**
 * Byte destination whose close and flush declare no checked exceptions, unlike Closeable and
 * Flushable.
 */
public interface ByteSink
        extends Closeable, Flushable {
    @Override
    void close();

    @Override
    void flush();

    Timeout timeout();

    /**
     * Takes {@code byteCount} bytes from {@code source} and writes them to this sink.
     */
    void write(Buffer source, long byteCount);
}
