/*
 * Collects an HTTP response body into a byte array. The class reports itself as not retryable and
 * otherwise only passes its host to the superclass.
 */
package measurement;

import common.CreditCardScanBinding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class HttpBodyReader extends CreditCardScanBinding {
    @Override
    public final boolean isRetryable() {
        return false;
    }

    public static byte[] readBytes(HttpURLConnection httpUrlConnection) throws IOException {
        // Stays null if getInputStream throws, so the finally block closes only a stream that was
        // opened.
        InputStream inputStream = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            inputStream = httpUrlConnection.getInputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                // Any read of 0 or less ends the loop. For example, 2500 bytes may arrive as reads
                // of 1024, 1024 and 452.
                if (read > 0) {
                    byteArrayOutputStream.write(buffer, 0, read);
                } else {
                    return byteArrayOutputStream.toByteArray();
                }
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    public HttpBodyReader(MeasurementHost host) {
        super(host);
    }
}
