/*
 * Contract for turning a data object and options into a string cache key.
 */
package app.cachekey;

import app.coil.dispose.Options;

public interface CacheKeyGenerator
{
    String toKey(Object key, Options options);
}
