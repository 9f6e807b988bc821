/*
 * Opens a named classpath resource through Class.getResourceAsStream, resolved relative to this
 * class's package unless the name starts with '/'. If the resource is missing, it logs a warning
 * and returns null.
 */
package metadata;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import loading.StreamLoader;

public final class ResourceLoader implements StreamLoader {
    public static final Logger LOGGER = Logger.getLogger(ResourceLoader.class.getName());

    @Override
    public final InputStream openResource( String name) {
        final InputStream is = ResourceLoader.class.getResourceAsStream(name);
        if (is == null) {
            LOGGER.log(Level.WARNING, String.format("File %s not found", name));
        }
        return is;
    }
}
