/*
 * Builds cache keys from a File's path, optionally followed by a colon and its last-modified time.
 */
package app.cachekey;

import app.coil.dispose.Options;

import java.io.File;

public final class FileCacheKeyGenerator implements CacheKeyGenerator
{
    public final boolean includeModified;

    public FileCacheKeyGenerator(boolean includeModified) {
        this.includeModified = includeModified;
    }

    @Override
    public final String toKey(Object data, Options t) {
        File file = (File) data;
        String d;
        // Example: path a/b.png modified at 1000 gives "a/b.png:1000", so modifying the file
        // yields a new key.
        if (this.includeModified) {
            final StringBuilder sb2 = new StringBuilder();
            sb2.append(file.getPath());
            sb2.append(':');
            sb2.append(file.lastModified());
            d = sb2.toString();
        } else {
            d = file.getPath();
        }
        return d;
    }
}
