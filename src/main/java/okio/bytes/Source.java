/*
 * Buffered reading interface that adds typed reads, searches and availability checks on top of
 * ByteSource and ReadableByteChannel. indexOf has a byte form bounded by fromIndex and toIndex and
 * a ByteString form, both returning long. select takes its candidates as a SegmentedByteString and
 * returns an int.
 */
package okio.bytes;

import java.io.EOFException;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface Source extends ByteSource, ReadableByteChannel {
    ByteView view();

    boolean exhausted();

    int readIntLe();

    String readString(Charset charset);

    /**
     * Only readUtf8, readUtf8Line, readDecimalLong and readHexadecimalUnsignedLong declare the
     * checked EOFException; the other methods declare none.
     */
    String readUtf8(long byteCount) throws EOFException;

    String readUtf8Line() throws EOFException;

    boolean rangeEquals(long offset, ByteString bytes);

    void require(long byteCount);

    byte readByte();

    int readInt();

    short readShort();

    void skip(long byteCount);

    ByteString readByteString(long byteCount);

    Buffer2 buffer();

    /**
     * request reports its result as a boolean, while require below returns nothing.
     */
    boolean request(long byteCount);

    long indexOf(byte b, long fromIndex, long toIndex);
    long indexOf(ByteString bytes);
    long readAll(BufferedSink sink);
    long readDecimalLong() throws EOFException;
    long readHexadecimalUnsignedLong() throws EOFException;

    int select(SegmentedByteString options);
}
