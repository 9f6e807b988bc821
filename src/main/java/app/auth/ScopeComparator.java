/*
 * Orders Scope objects by comparing their b fields with compareTo; the stateless INSTANCE can be
 * shared by every caller.
 */
package app.auth;

import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

public final class ScopeComparator implements Comparator<Scope> {

    public static final ScopeComparator INSTANCE = new ScopeComparator();

    @Override
    public final int compare(Scope first, Scope second) {
        return first.b.compareTo(second.b);
    }
}
