/*
 * Pairs a caller-supplied MessageDigest with a new DataBuffer and exposes that buffer through the
 * BufferHolder contract via getBuffer.
 */
package app.cache;

import app.io.BufferHolder;
import app.io.DataBuffer;

import java.security.MessageDigest;

public final class CacheKeyDigester implements BufferHolder
{
    public final DataBuffer buffer;
    public final MessageDigest messageDigest;

    public CacheKeyDigester(final MessageDigest messageDigest) {
        this.messageDigest = messageDigest;
        this.buffer = new DataBuffer();
    }

    @Override
    public final DataBuffer getBuffer() {
        return this.buffer;
    }
}
