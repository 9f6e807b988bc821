/*
 * Wraps a single value whose type is chosen by an integer kind, and implements many unrelated
 * callback interfaces by casting that value to whatever each one needs. Constructors set kind and
 * value together, some preparing the value first: an empty map, a view group's overlay, a
 * content-info record picked by SDK level, or a camera config checked by applyTargetDefaults.
 * Static and instance helpers pick the closest font by weight and italic bits, load typefaces
 * through temporary files, build a network cache directory and write files into it, stream data to
 * files, and merge raw pointer input with the previous state kept in the value map.
 */
package app.holder2;

import android.content.ClipDescription;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;

import androidx.activity.d_2;
import androidx.appcompat.widget.ActionMenuView;
import androidx.camera.core.ProcessingException;
import androidx.camera.core.impl.h1_2;
import androidx.camera.core.impl.m0_2;
import androidx.camera.core.impl.p0_2;
import androidx.compose.ui.platform.AndroidComposeView;

import com.airbnb.lottie.AsyncUpdates;
import com.airbnb.lottie.network.FileExtension;
import com.google.firebase.messaging.s_2;

import tagmanager.EventForwarder;

import loaders.CreditCardScanBinding;
import loaders.ImageCacheListener;

import app.receivers.ContentInfoFallback;
import app.receivers.PickupFragmentComponent;
import app.receivers.SurfaceTask;
import app.receivers.TypefaceStyleSource;
import app.receivers.WindowDelegate;

import app.data.TaggedDelegate;
import app.binder.RemoteCameraProxy;
import app.binder.ServiceClient;
import app.wrappers.DispatchWrapper;
import app.metrics.ComposerCompat;
import app.database.Logger;
import app.script.builtins.ScriptDelegate;
import app.script.builtins.ScriptHost;

import pointer.PointerChange;
import pointer.PointerEventResult;
import pointer.PointerSnapshot;
import pointer.RawPointerData;
import pointer.RawPointerEvent;
import pointer.ScreenMapper;

import j$.util.concurrent.ConcurrentHashMap;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.UUID;

import ui.attach.MenuPresenterCallback;
import ui.attach.FeatureRegistry;
import ui.attach.MenuBuilder;

import lifecycle.Resettable;

import remote.ListenerSource;

import pool.SavedPlacesWebService;

import gmsclient.AddHomeClickListener;
import gmsclient.ApiClient;
import gmsclient.ScopeList;

import fontres.AddWorkClickListener;
import fontres.FontFileEntry;

import fontprovider.FontFileInfo;

import fonts.FontStyleSource;
import fonts.SdkContext;

import capture.SurfaceTarget;
import capture.TargetUseCase;

import measurement.EventRelay;

import async.ResultCallback;

import rewind.BufferRewinder;

import encoding.DataEncoder;
import encoding.Options;

import processing.GlFrameProcessor;
import processing.OutputSurface;

import collections.LongMap;

import quirks.QuirkRegistry;
import quirks.RegisteredQuirk;

import contentinfo.PlatformContentInfo;

import options.TargetOptions;

import animation.LottieDefaults;

import handles.ServiceHandle;

import ipc.ProxyBase;

import parcels.ParcelCodec;

import tasks.ConfigStore;

public class TaggedWrapper
        implements MenuPresenterCallback,
        FeatureRegistry,
        h1_2,
        ResultCallback,
        BufferRewinder,
        DataEncoder,
        Resettable,
        CreditCardScanBinding,
        ListenerSource,
        EventRelay {

    /**
     * Selects which type value holds; each constructor sets it together with value.
     */
    public int kind;
    /**
     * Held untyped; every method casts it to the type it needs, so calling a method on an instance
     * built for another kind fails, usually with ClassCastException or, when value is null, with
     * NullPointerException.
     */
    public Object value;

    /**
     * Uses kind 23, which the switch leaves without assigning value, so value stays null.
     */
    public TaggedWrapper() {
        this(23);
    }

    public TaggedWrapper (int kind)
    {
        this.kind = kind;
        // Kinds 10 and 11 get fresh empty maps, the types that mergeKeyedItems and createTypeface
        // cast value to; any kind without its own case falls to default and receives the registry
        // lookup result.
        switch (kind)
        {
            case 7:
                value= m0_2.b();
                // Runs after value is set because applyTargetDefaults reads and writes the options
                // through value.
                applyTargetDefaults();
                break;

            case 10:
                value = new LongMap(null);
                break;

            case 11:
                value = new ConcurrentHashMap();
                break;

            case 23:
                break;
            case 24:
                value = null;
                break;

            default:
                // The lookup result is cast to RegisteredQuirk, so a registry entry of another
                // type fails here with ClassCastException.
                value = (RegisteredQuirk) QuirkRegistry.instance.get(RegisteredQuirk.class);
                break;
        }
    }

    public TaggedWrapper(EventForwarder forwarder) {
        kind = 29;
        value = forwarder;
    }

    /**
     * No check ties the kind to the value's type, so the caller must pair them to match the
     * methods it will call.
     */
    public TaggedWrapper(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    public TaggedWrapper(ServiceHandle handle) {
        kind = 28;
        value = handle;
    }

    public TaggedWrapper(ViewGroup group) {
        kind = 15;
        // Stores the group's overlay rather than the group itself, so later casts of value must
        // expect the overlay type.
        value = group.getOverlay();
    }

    public TaggedWrapper(Uri contentUri, ClipDescription description, Uri linkUri) {
        kind = 13;
        // API level 25 and above get PlatformContentInfo; older devices get ContentInfoFallback
        // built from the same three arguments.
        if (Build.VERSION.SDK_INT >= 25) {
            value = new PlatformContentInfo(contentUri, description, linkUri);
        } else {
            value = new ContentInfoFallback(contentUri, description, linkUri, 15, 0);
        }
    }

    public TaggedWrapper(m0_2 config) {
        kind = 7;
        value = config;
        // Checks the passed config immediately, so an incompatible target class makes this
        // constructor throw.
        applyTargetDefaults();
    }

    // Checks the configured target class and fills in a unique target name when none is set.
    private void applyTargetDefaults() {
        androidx.camera.core.impl.c_2 targetClassOption = TargetOptions.targetClass;
        Object targetName = null;
        Object targetClass = null;
        try {
            // An IllegalArgumentException from the lookup is swallowed, leaving targetClass null,
            // so that case is handled the same as an unset option.
            targetClass = ((m0_2) value).E(targetClassOption);
        } catch (IllegalArgumentException e) {
        }
        Class configuredClass = (Class) targetClass;
        // Only null or exactly TargetUseCase passes; any other configured class throws before
        // anything is written, leaving the options unchanged.
        if (configuredClass != null && !configuredClass.equals(TargetUseCase.class)) {
            throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + configuredClass);
        }
        ((m0_2) value).e(TargetOptions.targetClass, TargetUseCase.class);
        p0_2 options = (m0_2) value;
        androidx.camera.core.impl.c_2 targetNameOption = TargetOptions.targetName;
        try {
            targetName = options.E(targetNameOption);
        } catch (IllegalArgumentException e) {
        }
        // A name is generated only when none was found, so an explicit name is kept; the generated
        // one is TargetUseCase's canonical name, a hyphen and a random UUID, so each generated
        // name differs.
        if (targetName == null) {
            String name = TargetUseCase.class.getCanonicalName() + "-" + UUID.randomUUID();
            ((m0_2) value).e(TargetOptions.targetName, name);
        }
    }

    /**
     * Builds a cache file name from the caller's key: non-word characters are stripped, a
     * temporary file gets ".temp" in front of its extension, and names too long for the limit are
     * replaced by their MD5 hex digest.
     */
    public static String cacheFileName(String fileName, FileExtension extension, boolean isTemp) {
        String extension2 = extension.extension;
        if (isTemp) {
            extension2 = ".temp" + extension2;
        }
        String sanitizedName = fileName.replaceAll("\\W+", "");

        // The limit leaves room for the suffix: with a five-character extension and isTemp set,
        // the suffix is ten characters, so a sanitized name longer than 232 characters is hashed
        // instead.
        if (sanitizedName.length() > 242 - extension2.length()) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                byte[] bytes = messageDigest.digest(sanitizedName.getBytes());
                StringBuilder builder = new StringBuilder();

                // %02x prints each byte, negative ones included, as two lowercase hex digits, so
                // the 16-byte digest yields exactly 32 characters.
                for (int i = 0; i < bytes.length; ++i) {
                    builder.append(String.format("%02x", bytes[i]));
                }

                return com.google.android.libraries.places.internal.b_2.o("lottie_cache_", builder.toString(), extension2);
            } catch (NoSuchAlgorithmException ignored) {
                // If MD5 is unavailable the name is cut to the same limit instead, which keeps the
                // length bound but lets distinct keys with a shared prefix map to one name.
                sanitizedName = sanitizedName.substring(0, 242 - extension2.length());
            }
        }
        return com.google.android.libraries.places.internal.b_2.o("lottie_cache_", sanitizedName, extension2);
    }

    /**
     * Chooses the element whose weight and italic flag best match the style bits: bit 0 asks for
     * 700 rather than 400, bit 1 asks for italic. The score is twice the weight distance plus one
     * for an italic mismatch, so any weight difference outweighs italics. For weight 1, an item at
     * 700 italic scores 1 and one at 400 upright scores 600, so the first wins. Ties keep the
     * earlier element; an empty array returns null.
     */
    public static Object selectClosest(Object[] array, int weight, FontStyleSource callback) {
        int targetWeight = (weight & 1) == 0 ? 400 : 700;
        boolean isItalic = (weight & 2) != 0;

        Object best = null;
        int bestScore = Integer.MAX_VALUE;

        for (Object item : array) {
            int score = Math.abs(callback.getWeight(item) - targetWeight) * 2 +
                    (callback.isItalic(item) == isItalic ? 0 : 1);

            if (best == null || bestScore > score) {
                best = item;
                bestScore = score;
            }
        }

        return best;
    }

    @Override // androidx.camera.core.impl.h1_2
    public final m0_2 L() {
        // Hands back the wrapped config as is; valid only for instances whose value holds m0_2, as
        // the kind 7 constructors set up.
        return ((m0_2) value);
    }

    @Override // loaders.CreditCardScanBinding
    public final Class getDataClass() {
        // Matches toInputStream, which produces the InputStream type reported here.
        return InputStream.class;
    }

    @Override // ui.attach.FeatureRegistry
    public final boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        // Returns false when field H is null; otherwise H, cast to DispatchWrapper, decides the
        // result through dispatchMenuItem.
        return ((ActionMenuView) value).H != null && ((DispatchWrapper) ((ActionMenuView) value).H).dispatchMenuItem(menuItem);
    }

    @Override
    public final void onReset() {
    }

    /**
     * Loads a font from resources for the closest entry in the family, caches it, and records
     * which family it came from under its native handle. Returns null when the family has no
     * entries or the file cannot become a typeface. Expects value to be a ConcurrentHashMap, as
     * kind 11 sets up.
     */
    public Typeface createTypeface(Context context, AddWorkClickListener addWorkClickListener, Resources resources, int weight) {
        FontFileEntry fontEntry = (FontFileEntry) selectClosest(
                addWorkClickListener.entries,
                weight,
                new TypefaceStyleSource(this, 7));

        if (fontEntry == null) {
            return null;
        }
        Typeface typeface = SdkContext.impl.createTypefaceFromResources(context, resources, fontEntry.resourceId, fontEntry.fileName, weight);
        // Only a created typeface is cached; a null result leaves the cache untouched.
        if (typeface != null) {
            String cacheKey = SdkContext.createCacheKey(resources, fontEntry.resourceId, fontEntry.fileName, 0, weight);
            SdkContext.typefaceCache.put(cacheKey, typeface);
        }
        long nativeInstance = 0;
        if (typeface != null) {
            try {
                // Reads Typeface's private native_instance field through reflection; if the field
                // is missing or inaccessible the error is logged and nativeInstance stays 0.
                Field nativeInstanceField = Typeface.class.getDeclaredField("native_instance");
                nativeInstanceField.setAccessible(true);
                nativeInstance = ((Number) nativeInstanceField.get(typeface)).longValue();
            } catch (NoSuchFieldException e) {
                Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e);
            } catch (IllegalAccessException e) {
                Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e);
            }
        }
        // A zero handle is never used as a key, so a typeface without a readable handle is not
        // mapped back to its family.
        if (nativeInstance != 0) {
            ((ConcurrentHashMap) value).put(nativeInstance, addWorkClickListener);
        }
        return typeface;
    }

    /**
     * Returns null for an empty array; otherwise opens the best-matching entry's URI through the
     * content resolver and builds the typeface from that stream.
     */
    public Typeface createTypefaceFromInfos(Context context, FontFileInfo[] fontInfos, int weight) {
        if (fontInfos.length < 1) {
            return null;
        }
        FontFileInfo bestInfo = findBestInfo(weight, fontInfos);
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(bestInfo.uri);
            return createTypefaceFromStream(context, inputStream);
        } catch (IOException unused) {
            // An I/O failure while opening yields null rather than an exception; the finally block
            // closes the stream quietly on every path.
            return null;
        } finally {
            ComposerCompat.closeQuietly(inputStream);
        }
    }

    @Override // ui.attach.MenuPresenterCallback
    public final boolean onOpenMenu(MenuBuilder menuBuilder) {
        // Only the root menu triggers the callback; opening a submenu returns true without
        // notifying the window.
        if (menuBuilder == menuBuilder.getRootMenu()) {
            WindowDelegate delegate = (WindowDelegate) value;
            if (delegate.hasActionBar) {
                Window.Callback callback = delegate.window.getCallback();
                // Re-reads value and skips the callback when the window has no callback or the
                // delegate is marked destroyed.
                if (callback != null && !((WindowDelegate) value).isDestroyed) {
                    callback.onMenuOpened(108, menuBuilder);
                }
            }
        }
        return true;
    }

    /**
     * Wraps the caller's array directly, so later changes to the array show through the stream.
     */
    @Override // loaders.CreditCardScanBinding
    public final Object toInputStream(byte[] bArr) {
        return new ByteArrayInputStream(bArr);
    }

    /**
     * Copies the stream into a temporary file because the typeface is created here from a file
     * path, then deletes the file in finally on every path, success included. Returns null when no
     * temp file is available, the copy fails or creation throws a RuntimeException.
     */
    public Typeface createTypefaceFromStream(Context context, InputStream inputStream) {
        File fontFile;

        fontFile = ComposerCompat.getTempFile(context);
        if (fontFile == null) {
            return null;
        }
        try {
            if (!ComposerCompat.copyToFile(fontFile, inputStream)) {
                return null;
            } else {
                return Typeface.createFromFile(fontFile.getPath());
            }
        } catch (RuntimeException e) {
            // ignore exception
            return null;
        } finally {
            fontFile.delete();
        }
    }

    /**
     * Same temporary-file route as createTypefaceFromStream, with the bytes copied from the
     * resource id instead of a stream.
     */
    public Typeface createTypefaceFromResources(Context context, Resources resources,
            int resourceId, String path, int style) {
        File resourceFontFile = ComposerCompat.getTempFile(context);
        if (resourceFontFile == null) {
            return null;
        }
        try {
            if (!ComposerCompat.copyResourceToFile(resourceFontFile, resources, resourceId)) {
                return null;
            }
            return Typeface.createFromFile(resourceFontFile.getPath());
        } catch (RuntimeException e) {
            // ignore exception
            return null;
        } finally {
            resourceFontFile.delete();
        }
    }

    @Override // androidx.camera.core.impl.h1_2
    public final androidx.camera.core.impl.b0_2 Y() {
        return new androidx.camera.core.impl.b0_2(p0_2.a((m0_2) value));
    }

    @Override
    public final boolean writeToFile(Object data, File file, Options options) {
        InputStream inputStream = (InputStream) data;
        SavedPlacesWebService webService = (SavedPlacesWebService) value;
        byte[] buffer = (byte[]) webService.get(byte[].class, 65536);
        boolean returnValue = false;

        // The outer finally returns the borrowed buffer to the pool even when the copy throws
        // something other than IOException.
        try {
            OutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(file);
                int count;
                while ((count = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, count);
                }
                outputStream.close();
                returnValue = true;
            } catch (IOException e) {
                // The failure is logged only when debug logging is on for the StreamEncoder tag,
                // and the method then returns false.
                if (Log.isLoggable("StreamEncoder", 3)) {
                    Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
                }
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        } finally {
            ((SavedPlacesWebService) value).put(buffer);
        }
        return returnValue;
    }

    /**
     * Sets position to 0 and returns the same buffer, so a caller can read it again from the
     * start; limit and contents are untouched.
     */
    @Override
    public final Object rewind() {
        ((Buffer) (ByteBuffer) value).position(0);
        return (ByteBuffer) value;
    }

    @Override
    public final void forwardEvent(long screenViewTimeNanos, Bundle screenViewParams, String screenName, String screenClass) {
        // A RemoteException from the forwarder is rethrown inside IllegalStateException, so
        // callers see an unchecked failure.
        try {
            ((EventForwarder) value).forward(screenViewTimeNanos, screenViewParams, screenName, screenClass);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override // ui.attach.FeatureRegistry
    public final void dispatchMenu(MenuBuilder menuBuilder) {
        // Passes the menu on to the view's x callback when it is set; with none set the call does
        // nothing.
        FeatureRegistry callback = ((ActionMenuView) value).x;
        if (callback != null) {
            callback.dispatchMenu(menuBuilder);
        }
    }

    /**
     * Finds the panel that owns the root menu and closes it. When a submenu closes, the panel is
     * notified with the submenu and then closed with true; when the root menu itself closes,
     * isPopup is passed through. With a null panel array or no owning panel, nothing happens.
     */
    @Override // ui.attach.MenuPresenterCallback
    public final void onCloseMenu(MenuBuilder menuBuilder, boolean isPopup) {
        MenuBuilder menuBuilderK = menuBuilder.getRootMenu();
        boolean isSubMenu = menuBuilderK != menuBuilder;
        WindowDelegate callback = (WindowDelegate) value;
        if (isSubMenu) {
            menuBuilder = menuBuilderK;
        }
        PickupFragmentComponent component = null;
        PickupFragmentComponent[] components = callback.panels;
        int componentCount = components != null ? components.length : 0;
        int componentIndex = 0;

        while (true) {
            // Reaching the end of the array without a match leaves component null.
            if (componentIndex >= componentCount) {
                component = null;
                break;
            }
            component = components[componentIndex];
            if (component != null && component.menu == menuBuilder) {
                break;
            }
            componentIndex++;
        }
        if (component != null) {
            if (isSubMenu) {
                ((WindowDelegate) value).onPanelClosed(component.featureId, component, menuBuilderK);
                ((WindowDelegate) value).closePanel(component, true);
            } else {
                ((WindowDelegate) value).closePanel(component, isPopup);
            }
        }
    }

    @Override
    public final void sendSurfaceOutput(Object output) {
        SurfaceTarget surfaceOutput = (SurfaceTarget) output;
        try {
            // The processor node lives in field b of value.
            GlFrameProcessor processorNode = (GlFrameProcessor) ((s_2) value).b;
            // A released node gets no work; the output is closed straight away so its surface is
            // not left open.
            if (processorNode.released.get()) {
                ((OutputSurface) surfaceOutput).close();
            } else {
                processorNode.execute(
                       new SurfaceTask(22, processorNode, surfaceOutput),
                        new d_2(surfaceOutput, 15));
            }
        } catch (ProcessingException e) {
            // A ProcessingException from either branch is logged and not rethrown.
            Logger.error("SurfaceProcessorNode", "Failed to send SurfaceOutput to SurfaceProcessor.", e);
        }
    }

    @Override
    public final void onFailure(Throwable th) {
        Logger.warn("SurfaceProcessorNode", "Downstream node failed to provide Surface.", th);
    }

    /**
     * Applies selectClosest to the info array with TaggedDelegate supplying each entry's weight
     * and italic flag, so the same scoring and tie rules hold.
     */
    public FontFileInfo findBestInfo(int weight, FontFileInfo[] fontInfos) {

        return (FontFileInfo) selectClosest(fontInfos, weight, new TaggedDelegate(this, 11));
    }

    @Override
    public String toString() {
        // Only kind 22 adds the wrapped value to the text, labelled fragment; every other kind
        // uses Object's default.
        switch (kind)
        {
            case 22:
                return super.toString() + "{fragment=" + ((ImageCacheListener) value) + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Pairs each raw pointer with its previous state from the LongMap in value, then updates that
     * map. A pointer with no stored state takes its own uptime and position as previous values and
     * counts as previously up. For example, pointer 3 going down at 100 ms yields previous uptime
     * 100 and previousDown false; a move at 116 ms then yields previous uptime 100 and
     * previousDown true.
     */
    public final PointerEventResult mergeKeyedItems(RawPointerEvent source, ScreenMapper density) {
        List pointers = source.pointers;
        LongMap result = new LongMap(pointers.size());

        int count = pointers.size();
        for (int i = 0; i < count; i++) {
            RawPointerData v1 = (RawPointerData) pointers.get(i);
            PointerSnapshot existing = (PointerSnapshot) ((LongMap) value).get(v1.id);

            long previousUptime;
            long previousPosition;
            boolean previousDown;
            if (existing == null) {
                previousUptime = v1.uptime;
                previousPosition = v1.position;
                previousDown = false;
            } else {
                // The stored position is the on-screen one, so it is passed through A on the
                // mapper to get the previous position.
                previousPosition = ((AndroidComposeView) density).A(existing.positionOnScreen);
                previousUptime = existing.uptime;
                previousDown = existing.down;
            }

            result.put(v1.id, new PointerChange(v1.id, v1.uptime, v1.position, v1.down, v1.pressure, previousUptime, previousPosition, previousDown, v1.type, v1.historical, v1.scrollDelta, v1.originalPosition));
            // Only pointers still down keep a snapshot; an up pointer is removed, so if its id
            // comes back later it starts fresh with previousDown false.
            if (v1.down) {
                LongMap mappings = (LongMap) value;
                mappings.put(v1.id, new PointerSnapshot(v1.uptime, v1.positionOnScreen, v1.down));
            } else {
                ((LongMap) value).remove(v1.id);
            }
        }

        return new PointerEventResult(result, source);
    }

    /**
     * Returns the network cache subdirectory under the cache directory of the Context in field a
     * of value.
     */
    public final File getNetworkCacheDir() {
        androidx.camera.lifecycle.c_2 context = (androidx.camera.lifecycle.c_2) value;
        AsyncUpdates asyncUpdates = LottieDefaults.asyncUpdates;

        Context appContext = context.a;
        File file = new File(appContext.getCacheDir(), "lottie_network_cache");
        // A plain file at that path is deleted first because mkdirs cannot create a directory over
        // an existing file.
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Sends the scope policy held in value to the remote service in one transaction, then
     * completes the ConfigStore with null.
     */
    @Override
    public final void accept(ApiClient client, Object completion) {
        try {
            ScopeList scopePolicy = (ScopeList) this.value;
            AddHomeClickListener home = (ServiceClient) client;
            ConfigStore config = (ConfigStore) completion;
            ProxyBase proxy = (RemoteCameraProxy) home.getService();
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(proxy.descriptor);
            int i = ParcelCodec.flags;
            // A leading int marks presence: 0 for no policy, or 1 followed by the policy's own
            // parcel form, so the receiver knows whether a policy follows.
            if (scopePolicy == null) {
                data.writeInt(0);
            } else {
                data.writeInt(1);
                scopePolicy.writeToParcel(data, 0);
            }
            try {
                // The null reply parcel means nothing is read back; the data parcel is recycled in
                // finally even when transact throws.
                proxy.remote.transact(1, data, null, 1);
            }
            finally {
                data.recycle();
            }
            // The result is set only after transact returns, so a RemoteException leaves the
            // ConfigStore unset and is rethrown unchecked through sneakyThrow.
            config.setResult(null);
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        }
    }

    public final File writeCacheFile(String cacheKey, InputStream inputStream, FileExtension extension2) throws IOException {
        // With isTemp set, the name carries ".temp" in front of the extension.
        String cacheFileName = cacheFileName(cacheKey, extension2, true);
        File cacheDirectory = getNetworkCacheDir();
        File cacheFile = new File(cacheDirectory, cacheFileName);

        // The outer finally closes the input stream even when the output file cannot be opened;
        // the inner one closes the output after the copy or a failed write.
        try {
            FileOutputStream outputStream = new FileOutputStream(cacheFile);
            try {
                byte[] buffer = new byte[1024];
                int count;
                while ((count = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, count);
                }
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } finally {
            inputStream.close();
        }
        return cacheFile;
    }

    /**
     * Valid only when value holds a ScriptHost.
     */
    public final ScriptDelegate getDelegate() {
        return ((ScriptHost) value).delegate;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception leave without a throws clause; the
        // RuntimeException return type is never produced and only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
