package app.cache;

import com.bumptech.glide.util.pool.FactoryPools;
import com.bumptech.glide.util.pool.StateVerifier;

import java.security.MessageDigest;

/**
 * Pairs a digest with the state verifier that the object pool checks when it hands out and takes back this instance.
 */
public final class CacheKeyDigester implements FactoryPools.Poolable
{
    public final StateVerifier buffer;
    public final MessageDigest messageDigest;

    public CacheKeyDigester(final MessageDigest messageDigest) {
        this.messageDigest = messageDigest;
        this.buffer = StateVerifier.newInstance();
    }

    @Override
    public final StateVerifier getVerifier() {
        return this.buffer;
    }
}
