/*
 * Sink interface that extends ByteSink and WritableByteChannel, exposes its Buffer2 and writes
 * bytes, strings and numbers. Each write method returns a BufferedSink, which lets calls be
 * chained.
 */
package okio.bytes;

import java.nio.channels.WritableByteChannel;

public interface BufferedSink
        extends ByteSink, WritableByteChannel {
    Buffer2 buffer();

    @Override
    void flush();

    BufferedSink write(byte[] source);

    BufferedSink write(ByteString byteString);

    /**
     * Argument order differs from the array-only write: offset and byteCount come first and the
     * source array last.
     */
    BufferedSink write(int offset, int byteCount, byte[] source);

    BufferedSink writeByte(int b);

    BufferedSink writeDecimalLong(long v);

    BufferedSink writeHexadecimalLong(long v);

    BufferedSink writeInt(int i);

    BufferedSink writeShort(int s);

    BufferedSink writeUtf8(String string);
}
