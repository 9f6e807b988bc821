package okio.bytes;

import java.util.logging.Logger;

/**
 * Holds one shared java.util.logging Logger, named okio.Okio, for this package's I/O code.
 */
public abstract class IoLog {
    public static final Logger LOGGER = Logger.getLogger("okio.Okio");
}
