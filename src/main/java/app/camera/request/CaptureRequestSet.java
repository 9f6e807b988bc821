/*
 * Gathers DeferrableSurface entries in a hash set and turns them into an OutputSurfaces config.
 * The set starts empty. build and clone each copy the entries into a new list first, so the set
 * itself is only read. The order of surfaces in the config follows HashSet iteration, which the
 * code does not fix.
 */
package app.camera.request;

import androidx.camera.core.impl.OutputSurfaces;

import app.database.DeferrableSurface;

import com.google.android.libraries.places.internal.CommonHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public final class CaptureRequestSet {
    /**
     * Duplicate surfaces collapse into one entry, so each surface appears at most once in the
     * built config.
     */
    public HashSet entries;

    public static CaptureRequestSet create() {
        // An empty array, so a new set always starts with no entries.
        DeferrableSurface[] surfaces = new DeferrableSurface[0];
        CaptureRequestSet set = new CaptureRequestSet();
        set.entries = new HashSet();
        set.entries.addAll(Arrays.asList(surfaces));
        return set;
    }

    public final OutputSurfaces build() {
        List<DeferrableSurface> surfacesList = Collections.unmodifiableList(new ArrayList(this.entries));
        OutputSurfaces config = new OutputSurfaces(0, 0);
        config.surfaces = new ArrayList();
        for (int i = 0; i < surfacesList.size(); i++) {
            CommonHelpers.check(surfacesList.get(i));
            config.surfaces.add(surfacesList.get(i));
        }
        return config;
    }

    @Override
    public final Object clone() {
        CaptureRequestSet captureRequestSet = create();
        // The clone gets its own HashSet from create, so adding to one set later does not change
        // the other, though both hold the same surface objects.
        List<DeferrableSurface> surfacesList = Collections.unmodifiableList(new ArrayList(this.entries));
        captureRequestSet.entries.addAll(surfacesList);
        return captureRequestSet;
    }
}
