package com.eltanix.adrtool2017.host;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Host fix, registered in robolectric.properties: Android's resource lookup takes names in the
 * "@type/name" form that the app passes to getIdentifier (Prefs.getResourceId), but Robolectric's
 * port of that lookup does not skip the leading '@'. This shadow skips it and keeps the rest of
 * Robolectric's asset manager.
 */
@Implements(value = AssetManager.class, minSdk = 34, isInAndroidSdk = false)
public class ResourceNameShadow extends ShadowArscAssetManager14 {

    @Implementation(minSdk = 34)
    protected static int nativeGetResourceIdentifier(long ptr, String name, String defType, String defPackage) {
        return ShadowArscAssetManager14.nativeGetResourceIdentifier(ptr,
                name != null && name.startsWith("@") ? name.substring(1) : name, defType, defPackage);
    }
}
