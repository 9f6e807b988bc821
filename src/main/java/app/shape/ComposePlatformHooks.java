/*
 * A stateless object supplies several platform callbacks. Its bitmap pool always allocates new
 * bitmaps and recycles returned ones, locales come from the JVM default, and its corruption
 * handler rethrows. Static helpers read the debug.layout property, set owners on recompose scopes
 * at anchors, run a block under a read-observing snapshot, and register global write observers.
 */
package app.shape;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;

import androidx.compose.ui.platform.AndroidComposeView;
import androidx.datastore.core.CorruptionException;

import bitmap.BitmapPool;

import collections.CollectionUtils;
import collections.LocationMapper;

import composition.Anchor;
import composition.ComposerEmpty;
import composition.RecomposeScope;
import composition.RecomposeScopeOwner;
import composition.SlotWriter;
import composition.SnapshotThreadLocal;

import events.EventCallback;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import locale.AndroidLocale;
import locale.AppLocale;
import locale.AppLocaleList;
import locale.LocaleDelegate;

import observers.WriteObserver;

import platform.PlatformCallback;

import snapshot.CallbackRegistry2;
import snapshot.LottieFileLoader;
import snapshot.MutableSnapshot;
import snapshot.ObserverHandle;
import snapshot.PickupFragmentComponent;
import snapshot.Snapshot;

import storage.CorruptionHandler;

public class ComposePlatformHooks implements PlatformCallback, EventCallback, CorruptionHandler, BitmapPool, LocaleDelegate {
    public static final ComposePlatformHooks INSTANCE = new ComposePlatformHooks();

    /**
     * Both arguments are ignored, so this builds the same stateless object as the default
     * constructor.
     */
    public ComposePlatformHooks(int[] values, ValueAnimator animator) {
    }

    public ComposePlatformHooks() {
    }

    @Override
    public void trimMemory(int level) {
    }

    /**
     * There is no pooling: each call creates a fresh bitmap, so get and getDirty behave the same.
     */
    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void put(Bitmap bitmap) {
        // Bitmaps are recycled at once, so a caller must not use a bitmap after handing it to put.
        bitmap.recycle();
    }

    @Override
    public AppLocaleList getCurrentLocales() {
        return new AppLocaleList(LocationMapper.listOf(new AppLocale(new AndroidLocale(Locale.getDefault()))));
    }

    @Override
    public Object handleCorruption(CorruptionException corruptionException) {
        try {
            // The exception is caught only to pass it through sneakyThrow, so this handler never
            // returns and the caller sees the original CorruptionException.
            throw corruptionException;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Bitmap getDirty(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void clearMemory() {
    }

    @Override
    public AndroidLocale parseLanguageTag(String languageTag) {
        return new AndroidLocale(Locale.forLanguageTag(languageTag));
    }

    /**
     * Reads the "debug.layout" system property through reflection; false when it can't be read.
     */
    public static final boolean isDebugLayoutEnabled() {
        Class propertiesClass = AndroidComposeView.v1_3;
        boolean enabled = false;
        try {
            // The class and its getBoolean method are looked up once and cached in static fields,
            // and later calls reuse the cached Method.
            if (AndroidComposeView.v1_3 == null) {
                AndroidComposeView.w1_3 = (AndroidComposeView.v1_3 = Class.forName("android.os.SystemProperties"))
                        .getDeclaredMethod("getBoolean", String.class, boolean.class);
            }
            Method getBoolean = AndroidComposeView.w1_3;
            Boolean value = null;
            Object result;
            if (getBoolean != null) {
                // The method is static, so the receiver is null, and false is the default used
                // when the property is unset.
                result = getBoolean.invoke(null, "debug.layout", Boolean.FALSE);
            } else {
                result = null;
            }
            if (result instanceof Boolean) {
                value = (Boolean) result;
            }
            if (value != null) {
                enabled = value;
            }
        } catch (Exception ignored) {
        }
        // Any reflection failure or non-Boolean result leaves this false.
        return enabled;
    }

    /**
     * For each anchor, reads the first data slot of its group and, if that slot holds a
     * RecomposeScope, sets the scope's owner.
     */
    public static void assignOwners(SlotWriter writer, List list, RecomposeScopeOwner owner) {
        if (!((Collection) list).isEmpty()) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                int anchorIndex = writer.anchorIndex((Anchor) list.get(i));
                int address = writer.groupIndexToAddress(anchorIndex);
                int slotStart = writer.slotIndex(address, writer.groups);
                Object obj = ComposerEmpty.EMPTY;
                // A group's slots end where the next group's data begins. When the two are equal
                // the group has no slots, and obj stays EMPTY.
                if (slotStart < writer.dataIndex(writer.groupIndexToAddress(anchorIndex + 1), writer.groups)) {
                    obj = writer.slots[writer.dataIndexToDataAddress(slotStart)];
                }
                RecomposeScope scope = null;
                if (obj instanceof RecomposeScope) {
                    scope = (RecomposeScope) obj;
                }
                if (scope != null) {
                    scope.owner = owner;
                }
            }
        }
    }

    /**
     * With no read observer the block runs directly. Otherwise a mutable or absent current
     * snapshot gets a new observing child, and a read-only one gets a nested snapshot.
     */
    public static Object runWithSnapshot(Function1 readObserver, Function0 block) {
        Snapshot snapshot;
        if (readObserver == null) {
            return block.invoke();
        }
        Snapshot current = (Snapshot) CallbackRegistry2.threadSnapshot.get();
        if (current == null || (current instanceof MutableSnapshot)) {
            snapshot = new PickupFragmentComponent((MutableSnapshot) current, readObserver, null, true, false);
        } else if (readObserver == null) {
            return block.invoke();
        } else {
            snapshot = current.takeNestedSnapshot(readObserver);
        }
        try {
            // The snapshot is made current, the previous one is restored even if the block throws,
            // and then the snapshot is disposed.
            Snapshot previous = snapshot.makeCurrent();
            try {
                return block.invoke();
            } finally {
                Snapshot.restoreCurrent(previous);
            }
        } finally {
            snapshot.dispose();
        }
    }

    public static ObserverHandle addGlobalWriteObserver(WriteObserver observer) {
        SnapshotThreadLocal threadSnapshot = CallbackRegistry2.threadSnapshot;
        CallbackRegistry2.advance(LottieFileLoader.NO_OP);
        synchronized (CallbackRegistry2.lock) {
            // The list field is reassigned to the result of plus while the lock is held, so
            // concurrent registrations don't overwrite each other.
            CallbackRegistry2.globalWriteObservers = CollectionUtils.plus((Collection) CallbackRegistry2.globalWriteObservers, observer);
            Unit unit = Unit.INSTANCE;
        }
        return new ObserverHandle(observer, 0);
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to an erased type parameter lets any throwable escape without a
        // throws clause, and nothing is ever returned.
        throw (T) thrown;
    }
}
