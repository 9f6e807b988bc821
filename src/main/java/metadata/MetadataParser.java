/*
 * Reads a list of metadata entries from a Java-serialized stream. It wraps the stream in an
 * ObjectInputStream and lets a MetadataCollection fill a list it was handed, through readExternal.
 * A null stream gives an empty list. An IOException or an empty result becomes
 * IllegalStateException. Any non-null stream is closed in the finally block, and close failures
 * are only logged.
 */
package metadata;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import loading.MetadataCollection;

public final class MetadataParser {

    public static final Logger LOGGER = Logger.getLogger(MetadataParser.class.getName());

    public static List parseMetadata( InputStream inputStream) {
        Logger metadataLogger = LOGGER;

        // A null stream is not an error: the caller gets an immutable empty list and nothing is
        // closed.
        if (inputStream == null) {
            return Collections.emptyList();
        } else {
            ObjectInputStream objectInputStream = null;

            Object result;
            try {
                objectInputStream = new ObjectInputStream(inputStream);
                MetadataCollection metadata = new MetadataCollection();
                ArrayList metadataList = new ArrayList();
                // The list is attached before readExternal runs, so the entries it reads land in
                // metadataList, the same reference checked and returned below.
                metadata.items = metadataList;
                metadata.readExternal(objectInputStream);
                // A stream that parses but holds no entries is rejected rather than returned as an
                // empty list.
                if (metadataList.isEmpty()) {
                    throw new IllegalStateException("Empty metadata");
                }

                result = metadataList;
            } catch (IOException e) {
                throw new IllegalStateException("Unable to parse metadata file", e);
            } finally {
                // Closing the wrapper also closes the underlying stream. If the ObjectInputStream
                // constructor itself failed, for example on a bad stream header, the raw stream is
                // closed instead.
                if (objectInputStream != null) {
                    try {
                        objectInputStream.close();
                    } catch (IOException closeException) {
                        metadataLogger.log(Level.WARNING, "Error closing input stream (ignored)", closeException);
                    }
                } else {
                    try {
                        inputStream.close();
                    } catch (IOException closeException) {
                        metadataLogger.log(Level.WARNING, "Error closing input stream (ignored)", closeException);
                    }
                }

            }

            return (List) result;
        }
    }
}
