package app.cache;

import app.engine.CacheWriter;
import app.keys.CacheKey;

import java.io.File;

/**
 * Contract for resolving a cache directory per key and storing entries through a CacheWriter.
 */
public interface DiskCacheProvider
{
    File getCacheDirectory(CacheKey key);
    
    void put(CacheKey key, CacheWriter writer);
}
