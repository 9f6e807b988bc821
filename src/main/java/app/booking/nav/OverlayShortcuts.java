/*
 * Static helpers over the Android shortcut and input APIs. They build the home and work shortcuts
 * with fixed IDs and ranks, publish a shortcut list, report use of shortcuts by ID and set an
 * editor's accepted content MIME types.
 */
package app.booking.nav;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.inputmethod.EditorInfo;

import java.util.List;

public abstract class OverlayShortcuts {
    public static ShortcutInfo.Builder createHomeShortcutBuilder(Context context) {
        return new ShortcutInfo.Builder(context, "shortcut_id_home");
    }

    public static ShortcutInfo.Builder createWorkShortcutBuilder(Context context) {
        return new ShortcutInfo.Builder(context, "shortcut_id_work");
    }

    public static void doNothing() {
    }

    /**
     * setDynamicShortcuts replaces the app's whole dynamic list, so the list passed in must hold
     * every dynamic shortcut to keep.
     */
    public static void publishDynamicShortcuts(ShortcutManager shortcutManager, List list) {
        shortcutManager.setDynamicShortcuts(list);
    }

    public static ShortcutInfo.Builder rankHomeShortcut(ShortcutInfo.Builder builder) {
        return builder.setRank(2);
    }

    public static ShortcutInfo.Builder rankWorkShortcut(ShortcutInfo.Builder builder) {
        return builder.setRank(3);
    }

    public static void reportHomeShortcutUsed(ShortcutManager shortcutManager) {
        // Uses the same ID string as createHomeShortcutBuilder. The report only counts for the
        // home shortcut while the two strings match.
        shortcutManager.reportShortcutUsed("shortcut_id_home");
    }

    public static void reportNewBookingShortcutUsed(ShortcutManager shortcutManager) {
        shortcutManager.reportShortcutUsed("shortcut_new_booking");
    }

    public static void reportWorkShortcutUsed(ShortcutManager shortcutManager) {
        shortcutManager.reportShortcutUsed("shortcut_id_work");
    }

    public static void setContentMimeTypes(EditorInfo editorInfo, String[] contentMimeTypes) {
        // Stores the caller's array itself, so later changes to that array show up in the editor
        // info.
        editorInfo.contentMimeTypes = contentMimeTypes;
    }
}
