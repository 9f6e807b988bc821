/*
 * Resolves a cache directory from the context and optional subdirectory name held in config, and
 * creates the directory if needed. It then returns a DiskCacheWrapper configured with that
 * directory and a 250 MiB limit. It returns null when no usable directory exists.
 */
package app.cache;

import android.content.Context;

import app.capture.MultiAdapter;
import app.diskcache.DiskCacheWrapper;

import com.google.android.gms.internal.measurement.p4_2;

import java.io.File;

public abstract class DiskCacheFactory
{
    public final p4_2 config;
    public final long maxSize;

    public DiskCacheFactory(final p4_2 config) {
        // 250 MiB
        this.maxSize = 262144000L;
        this.config = config;
    }

    public final DiskCacheWrapper build() {
        final p4_2 config = this.config;
        // Example: a cache dir plus config.c "img" gives cacheDir/img, while a null c uses the
        // cache dir itself.
        final File cacheDir = ((Context)config.b).getCacheDir();
        File cacheDirectory;
        if (cacheDir == null) {
            cacheDirectory = null;
        }
        else {
            final String obj = (String)config.c;
            File file = cacheDir;
            if (obj != null) {
                file = new File(cacheDir, obj);
            }
            cacheDirectory = file;
        }
        if (cacheDirectory == null) {
            return null;
        }
        // mkdirs returns false when the directory already exists, so the exists and isDirectory
        // check accepts a pre-existing directory but rejects a plain file at that path.
        if (cacheDirectory.mkdirs() || (cacheDirectory.exists() && cacheDirectory.isDirectory())) {
            final DiskCacheWrapper b = new DiskCacheWrapper();
            b.writeLocker = new MultiAdapter(17, null);
            b.directory = cacheDirectory;
            b.maxSize = maxSize;
            b.keyGenerator = new MultiAdapter(18, null);
            return b;
        }
        return null;
    }
}
