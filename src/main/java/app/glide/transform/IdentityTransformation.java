/*
 * Shared no-op ResourceTransformation. transform hands back the given resource unchanged whatever
 * the size arguments, and it adds nothing to the disk cache key.
 */
package app.glide.transform;

import com.bumptech.glide.d_2;

import java.security.MessageDigest;

import resource.MenuItemTask;

import transformation.ResourceTransformation;

public final class IdentityTransformation implements ResourceTransformation {
    public static final IdentityTransformation INSTANCE = new IdentityTransformation();

    @Override // transformation.ResourceTransformation
    public final MenuItemTask transform(d_2 glide, MenuItemTask menuItemTask, int i, int i2) {
        return menuItemTask;
    }

    /**
     * Writes no bytes to the digest.
     */
    @Override // transformation.ResourceTransformation
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
