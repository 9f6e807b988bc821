/*
 * Shows a downloaded image in an ImageView. downloadImage orders the Image's three urls by screen
 * density, and loadFromUrls picks the first one that is not null. loadImage tags the view with
 * that url and queues fetchImage on a pool thread. fetchImage downloads and decodes the bytes and
 * posts showImage back to the view. Every private step goes through dispatch, which picks the
 * implementation from the sum of its first two keys. The view is reached only through a
 * WeakReference and its tag, so a view that is gone, or that has since been given another url,
 * gets no bitmap.
 */
package com.adyen.threeds2.internal.api;

import arithmetic.ArithmeticHelper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.adyen.threeds2.internal.api.challenge.model.Image;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Downloads images and shows them in image views.
 */
public final class ImageDownloader extends Api {
    private static int checkCounter;
    /**
     * Single shared instance; the constructor is private, so callers use this one.
     */
    public static final ImageDownloader INSTANCE;
    /**
     * A fixed pool of two threads, so at most two downloads run at once and further ones wait in
     * the pool's queue.
     */
    private static final Executor executor;
    private static int flowCounter;

    static {
        flowCounter = 1;
        INSTANCE = new ImageDownloader();
        executor = Executors.newFixedThreadPool(2);
        int check = ImageDownloader.checkCounter;
        flowCounter = ArithmeticHelper.addMod(check ^ 0x50, (check & 0x50) << 1, 1, 128);
    }

    /**
     * Reached from fetchImageImpl through view.post, so setImageBitmap runs on the view's own
     * thread rather than the download thread.
     */
    private static Object showImageImpl(Object[] args) {
        ImageView view = (ImageView) args[0];
        Bitmap bitmap = (Bitmap) args[1];
        int flow = ImageDownloader.flowCounter;
        int i = flow & 0x13;
        checkCounter = ArithmeticHelper.subtractMod((flow | 0x13) & ~i, ~(i << 1), 1, 128);
        view.setImageBitmap(bitmap);
        int flow1 = ImageDownloader.flowCounter;
        int i1 = flow1 ^ 0x7d;
        int i2 = (flow1 & 0x7d | i1) << 1;
        int i3 = -i1;
        int i4 = ((i2 | i3) << 1) - (i2 ^ i3);
        checkCounter = i4 % 128;
        if (i4 % 2 != 0) {
            throw null;
        }
        return null;
    }

    /**
     * The keys sum to 1, which dispatch routes to fetchImageImpl.
     */
    private void fetchImage(String url, WeakReference reference) {
        dispatch(new Object[]{this, url, reference}, 1736011540, -1736011539,
                System.identityHashCode(this));
    }

    /**
     * The keys sum to 3, which dispatch routes to loadImageImpl.
     */
    private void loadImage(WeakReference<ImageView> reference, String url) {
        dispatch(new Object[]{this, reference, url}, -472812486, 472812489,
                System.identityHashCode(this));
    }

    private ImageDownloader() {
    }

    /**
     * Static entry point that the executor lambda calls, so the fetch runs on a pool thread.
     */
    public static void download(ImageDownloader downloader, String url, WeakReference reference) {
        downloader.fetchImage(url, reference);
    }

    /**
     * Runs as the Runnable posted to the view; setBitmap's keys sum to 2, which dispatch routes to
     * showImageImpl.
     */
    public static void applyBitmap(ImageView view, Bitmap bitmap) {
        setBitmap(view, bitmap);
    }

    private static Object loadImageImpl(Object[] args) {
        ImageDownloader downloader = (ImageDownloader) args[0];
        WeakReference reference = (WeakReference) args[1];
        String url = (String) args[2];
        int flow = ImageDownloader.flowCounter;
        int i = flow & 0x15;
        int i1 = (flow ^ 0x15 | i) << 1;
        int i2 = -((flow | 0x15) & ~i);
        int i3 = (i1 & i2) + (i2 | i1);
        checkCounter = i3 % 128;
        int i4 = i3 % 2;
        // If the view has been collected, reference.get() returns null and setTag throws
        // NullPointerException, which is caught below, so no download is queued for a view that no
        // longer exists.
        try {
            // the tag marks which url the view is waiting for
            ((ImageView) reference.get()).setTag(url);
            if (i4 != 0) {
                int i5 = 67 / 0;
            }
        } catch (NullPointerException e) {
            return null;
        }
        int i5 = ImageDownloader.flowCounter + 102;
        checkCounter = (~i5 + (i5 << 1)) % 128;
        // The lambda captures the same weak reference, so a queued or running download does not
        // keep the view alive.
        executor.execute(() -> download(downloader, url, reference));
        int i6 = checkCounter + 57;
        ImageDownloader.flowCounter = i6 % 128;
        if (i6 % 2 == 0) {
            int i7 = 84 / 0;
        }
        return null;
    }

    /**
     * Scans the urls in the order given, looking at no more than the first three entries.
     */
    private static Object loadFromUrlsImpl(Object[] args) {
        ImageDownloader downloader = (ImageDownloader) args[0];
        ImageView view = (ImageView) args[1];
        String[] urls = (String[]) args[2];
        int flow = ImageDownloader.flowCounter;
        int i = ((flow | 0x3a) << 1) - (flow ^ 0x3a) - 1;
        ImageDownloader.checkCounter = i % 128;
        int index;
        if (i % 2 != 0) {
            int length = urls.length;
            index = 1;
        } else {
            int length = urls.length;
            index = 0;
        }
        // only the first url that is present gets loaded
        while (index < 3) {
            int flow1 = ImageDownloader.flowCounter;
            int i2 = flow1 & 0x4d;
            int i3 = i2 + (flow1 ^ 0x4d | i2);
            int i4 = i3 % 128;
            ImageDownloader.checkCounter = i4;
            String url;
            if (i3 % 2 != 0) {
                url = urls[index];
                int i5 = 49 / 0;
            } else {
                url = urls[index];
            }
            // The first url that is not null is handed to loadImageImpl (the keys sum to 3) with a
            // fresh WeakReference, and the method returns at once. Later urls are ignored, and if
            // all three are null nothing is loaded.
            if (url != null) {
                dispatch(new Object[]{downloader, new WeakReference<>(view), url}, -472812486,
                        472812489, System.identityHashCode(downloader));
                int check = ImageDownloader.checkCounter;
                int i5 = check & 0x55;
                int i6 = -(-(check ^ 0x55 | i5));
                ImageDownloader.flowCounter = ((i5 & i6) + (i6 | i5)) % 128;
                return null;
            }
            // This steps the index by one: 0 gives -9 + 0 + 10 = 1, and 1 gives -10 + 2 + 10 = 2.
            index = (index ^ 0xfffffff7) + ((index & ~8) << 1) + 10;
            int i5 = i4 & 0x1d;
            int i6 = i4 | 0x1d;
            ImageDownloader.flowCounter = ((i5 & i6) + (i6 | i5)) % 128;
        }
        int i2 = ImageDownloader.flowCounter + 123;
        ImageDownloader.checkCounter = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
        return null;
    }

    /**
     * The keys sum to 0, which matches none of dispatch's cases and so falls through to
     * loadFromUrlsImpl.
     */
    private void loadFromUrls(ImageView view, String... urls) {
        dispatch(new Object[]{this, view, urls}, -1129747840, 1129747840,
                System.identityHashCode(this));
    }

    /**
     * The third key is the current time, which has no effect because dispatch's choice does not
     * depend on its third key.
     */
    private static void setBitmap(ImageView view, Bitmap bitmap) {
        dispatch(new Object[]{view, bitmap}, 1826125429, -1826125427,
                (int) System.currentTimeMillis());
    }

    /**
     * Routes a call to one of the implementations, chosen by the three keys.
     */
    public static Object dispatch(Object[] args, int i, int i1, int i2) {
        // Checked bit by bit, the expression below reduces to i + i1 for every input, because the
        // terms in i2 cancel. For example, 1736011540 + (-1736011539) = 1 routes to
        // fetchImageImpl, 1826125429 - 1826125427 = 2 to showImageImpl, -472812486 + 472812489 = 3
        // to loadImageImpl, and a sum of 0 falls through to loadFromUrlsImpl.
        int i3 = ~i;
        int i4 = ~i1;
        int i5 = ~i2;
        int i6 = (~(i4 | i5) | i3) * 68
                + (~(i1 | (i3 | i5)) * -68 + ((~(i | i1) | ~(i3 | i4 | i5) | ~(i2 | i1)) * -68 + (i1 * -67 + i * 69)));
        if (i6 != 1) {
            if (i6 != 2) {
                if (i6 != 3) {
                    return loadFromUrlsImpl(args);
                }
                return loadImageImpl(args);
            }
            return showImageImpl(args);
        }
        return fetchImageImpl(args);
    }

    /**
     * Runs on a pool thread and downloads synchronously through Api.execute. An IOException ends
     * the call quietly, so the view keeps whatever it showed before.
     */
    private static Object fetchImageImpl(Object[] args) {
        Api api = (ImageDownloader) args[0];
        String url = (String) args[1];
        Reference reference = (WeakReference) args[2];
        byte[] body;
        ImageView view;
        try {
            body = api.execute(new Request.Builder().url(url).get().build()).getBody();
            // The view is read only after the body has arrived, so the null check and the tag
            // check reflect the state at that moment.
            view = (ImageView) reference.get();
        } catch (IOException e) {
            return null;
        }
        if (view != null) {
            int check = ImageDownloader.checkCounter;
            int i = (check ^ 5) + ((check & 5) << 1);
            flowCounter = i % 128;
            if (i % 2 == 0) {
                view.getTag().equals(url);
                throw null;
            }
            // only show the bitmap if the view still waits for this url
            if (view.getTag().equals(url)) {
                // decodeByteArray returns null for bytes it cannot decode, and that null is posted
                // as is.
                Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
                // The bitmap is applied on the view's own thread, because views must not be
                // changed from the pool thread.
                view.post(() -> applyBitmap(view, bitmap));
                int check1 = ImageDownloader.checkCounter;
                flowCounter = ArithmeticHelper.subtractMod((check1 | 0x6e) << 1, check1 ^ 0x6e, 1, 128);
            }
        }
        int check2 = ImageDownloader.checkCounter;
        int i = check2 & 0xf;
        int i1 = ((check2 ^ 0xf | i) << 1) - ((check2 | 0xf) & ~i);
        flowCounter = i1 % 128;
        if (i1 % 2 == 0) {
            throw null;
        }
        return null;
    }

    /**
     * Download the given image and show the most appropriate version in the provided ImageView.
     *
     * @param view  View in which the image will be injected.
     * @param image The object containing all image urls.
     */
    public final void downloadImage(ImageView view, Image image) {
        int i = ImageDownloader.flowCounter + 72;
        int i1 = ~i + (i << 1);
        int i2 = i1 % 128;
        ImageDownloader.checkCounter = i2;
        if (i1 % 2 != 0) {
            throw null;
        }
        // If either the view or the image is null, nothing is requested.
        if (view != null && image != null) {
            // The density comes from the system display metrics, not from the view's context.
            // Above 320 the extra-high url is tried first, above 240 the high url, and otherwise
            // the medium one.
            int densityDpi = Resources.getSystem().getDisplayMetrics().densityDpi;
            if (densityDpi > 320) {
                int check = ImageDownloader.checkCounter;
                int i3 = (check ^ 0x61 | check & 0x61) << 1;
                int i4 = -(~check & 0x61 | check & ~0x61);
                int i5 = (i3 ^ i4) + ((i4 & i3) << 1);
                ImageDownloader.flowCounter = i5 % 128;
                if (i5 % 2 == 0) {
                    Object[] args = new Object[3];
                    args[0] = this;
                    args[1] = view;
                    String[] urls = new String[4];
                    urls[0] = image.getExtraHigh();
                    urls[0] = image.getHigh();
                    urls[2] = image.getMedium();
                    args[2] = urls;
                    dispatch(args, -1129747840, 1129747840, System.identityHashCode(this));
                } else {
                    // Order for dense screens: for densityDpi 480, extraHigh is loaded if present,
                    // otherwise high, otherwise medium.
                    dispatch(new Object[]{this, view,
                            new String[]{image.getExtraHigh(), image.getHigh(), image.getMedium()}}, -1129747840,
                            1129747840, System.identityHashCode(this));
                }
                int flow = ImageDownloader.flowCounter;
                int i6 = flow | 0x37;
                ImageDownloader.checkCounter = ((i6 << 1) - (~(flow & 0x37) & i6)) % 128;
                return;
            }
            if (densityDpi > 240) {
                int flow = ImageDownloader.flowCounter;
                int i3 = (flow ^ 0x77) + ((flow & 0x77) << 1);
                ImageDownloader.checkCounter = i3 % 128;
                if (i3 % 2 != 0) {
                    Object[] args = new Object[3];
                    args[0] = this;
                    args[1] = view;
                    String[] urls = new String[3];
                    urls[1] = image.getHigh();
                    urls[1] = image.getMedium();
                    urls[3] = image.getExtraHigh();
                    args[2] = urls;
                    dispatch(args, -1129747840, 1129747840, System.identityHashCode(this));
                } else {
                    // Order for densityDpi in 241..320: high first, then medium, then extraHigh.
                    dispatch(new Object[]{this, view,
                            new String[]{image.getHigh(), image.getMedium(), image.getExtraHigh()}}, -1129747840,
                            1129747840, System.identityHashCode(this));
                }
                int check = ImageDownloader.checkCounter;
                int i4 = check & 0x49;
                ImageDownloader.flowCounter = ArithmeticHelper.subtractMod(i4, ~-(-(check ^ 0x49 | i4)), 1, 128);
                return;
            }
            // Order for densityDpi of 240 or below: medium first, for example at 160, then high,
            // then extraHigh.
            dispatch(new Object[]{this, view,
                    new String[]{image.getMedium(), image.getHigh(), image.getExtraHigh()}}, -1129747840, 1129747840,
                    System.identityHashCode(this));
            int check = ImageDownloader.checkCounter;
            int i3 = (check ^ 0x6a) + ((check & 0x6a) << 1) - 1;
            ImageDownloader.flowCounter = i3 % 128;
            if (i3 % 2 == 0) {
                throw null;
            }
            return;
        }
        i2 += 55;
        ImageDownloader.flowCounter = i2 % 128;
        if (i2 % 2 == 0) {
            throw null;
        }
    }

    @Override // com.adyen.threeds2.internal.api.Api
    public final int getConnectTimeout() {
        int flow = ImageDownloader.flowCounter;
        int i = flow ^ 0x2f;
        int i1 = (flow & 0x2f) << 1;
        int i2 = (i ^ i1) + ((i1 & i) << 1);
        int i3 = i2 % 128;
        checkCounter = i3;
        if (i2 % 2 != 0) {
            throw null;
        }
        // Returns the connect timeout held in the Api base class, which all its subclasses share.
        int connectTimeout = Api.connectTimeout;
        int i4 = i3 & 0x5d;
        int i5 = i3 ^ 0x5d | i4;
        int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
        ImageDownloader.flowCounter = i6 % 128;
        if (i6 % 2 == 0) {
            int i7 = 36 / 0;
        }
        return connectTimeout;
    }

    @Override // com.adyen.threeds2.internal.api.Api
    public final int getReadTimeout() {
        int i = checkCounter + 109;
        flowCounter = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        // Returns the read timeout held in the Api base class, which all its subclasses share.
        return Api.readTimeout;
    }
}
