/*
 * Maps each SavedPlace.TYPE ordinal to a fixed case number (HOME 1, WORK 2, AIRPORT 3, FERRY 4,
 * CUSTOM 5), so code can branch on map[type.ordinal()] without depending on enum order.
 */
package app.booking.nav;

import com.evnevik.customer.data.model.table.SavedPlace;

public abstract class SavedPlaceTypeSwitchMap {
    public static final int[] $SwitchMap$com$evnevik$customer$data$model$table$SavedPlace$TYPE;

    static {
        // Sized to the enum at run time. A constant not listed stays 0, and each try leaves a slot
        // at 0 if its constant is missing.
        int[] map = new int[SavedPlace.TYPE.values().length];
        try {
            map[SavedPlace.TYPE.HOME.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[SavedPlace.TYPE.WORK.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[SavedPlace.TYPE.AIRPORT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[SavedPlace.TYPE.FERRY.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[SavedPlace.TYPE.CUSTOM.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$evnevik$customer$data$model$table$SavedPlace$TYPE = map;
    }
}
