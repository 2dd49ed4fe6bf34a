/*
 * Resolves color state lists and drawables for a Context. On API 23 and above, color lists come
 * straight from the platform. Below that, the order is a per-Context cache keyed by resource id,
 * then XML inflation through class a, then ContextCompat. A cache entry holds the Configuration it
 * was built under, and a lookup removes it once that configuration no longer equals the current
 * one. The weak map is shared static state guarded by one lock, and each thread keeps one reusable
 * TypedValue.
 */
package android.support.v7.a.a;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatDrawableManager;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

public final class b {
    /**
     * Weak keys let a Context be collected while it is still a key; every access to this map is
     * guarded by colorStateCacheLock.
     */
    private static final WeakHashMap<Context, SparseArray<CacheEntry>> colorStateCaches = new WeakHashMap<>(0);
    /**
     * Every read and write of colorStateCaches happens inside a block synchronized on this object.
     */
    private static final Object colorStateCacheLock = new Object();
    /**
     * Each thread gets its own TypedValue, so inflateColorStateList can reuse one without taking
     * the lock.
     */
    private static final ThreadLocal<TypedValue> threadTypedValue = new ThreadLocal<>();

    /**
     * Holds an inflated list and the Configuration in effect when it was cached, so the entry can
     * be checked for staleness.
     */
    private static final class CacheEntry {
        final ColorStateList value;
        final Configuration configuration;

        CacheEntry(ColorStateList csl, Configuration config) {
            this.value = csl;
            this.configuration = config;
        }
    }

    /**
     * API 23 and above uses the platform; below that it tries the cache, then inflation, then
     * ContextCompat. Only inflated lists are cached.
     */
    public static ColorStateList a(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(resId);
        }
        ColorStateList csl = getCachedColorStateList(context, resId);
        if (csl != null) {
            return csl;
        }
        csl = inflateColorStateList(context, resId);
        // Inflation returns null when the resource is a plain color value or the XML failed to
        // parse, and that result is not cached.
        if (csl == null) {
            return ContextCompat.getColorStateList(context, resId);
        }
        synchronized (colorStateCacheLock) {
            SparseArray<CacheEntry> entries = colorStateCaches.get(context);
            if (entries == null) {
                entries = new SparseArray<>();
                colorStateCaches.put(context, entries);
            }
            // The configuration is stored so getCachedColorStateList can tell when the entry is
            // stale.
            entries.append(resId, new CacheEntry(csl, context.getResources().getConfiguration()));
        }
        return csl;
    }

    /**
     * Drawables are handed to AppCompatDrawableManager and are not cached here.
     */
    public static Drawable b(Context context, int resId) {
        return AppCompatDrawableManager.get().getDrawable(context, resId);
    }

    private static ColorStateList inflateColorStateList(Context context, int resId) {
        ColorStateList colorStateList = null;
        Resources r = context.getResources();
        TypedValue value = threadTypedValue.get();
        if (value == null) {
            value = new TypedValue();
            threadTypedValue.set(value);
        }
        // With resolveRefs set to true, references are followed to their final value before the
        // type is checked.
        r.getValue(resId, value, true);
        // color values (TYPE_FIRST_COLOR_INT..TYPE_LAST_COLOR_INT) are left to the framework
        if (!(value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT)) {
            r = context.getResources();
            XmlResourceParser parser = r.getXml(resId);
            try {
                // The context's theme is passed so that theme attributes inside the items resolve.
                // A parse failure is logged and leaves the result null.
                colorStateList = android.support.v7.a.a.a.a(r, parser, context.getTheme());
            } catch (Exception e) {
                Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            } finally {
                // The parser is closed on every path, including after an exception.
                parser.close();
            }
        }
        return colorStateList;
    }

    private static ColorStateList getCachedColorStateList(Context context, int resId) {
        synchronized (colorStateCacheLock) {
            SparseArray<CacheEntry> entries = colorStateCaches.get(context);
            if (entries == null || entries.size() <= 0) {
                return null;
            }
            CacheEntry entry = entries.get(resId);
            if (entry == null) {
                return null;
            }
            // On a configuration mismatch the entry is removed, so the next call inflates the list
            // again and caches it under the new configuration.
            if (entry.configuration.equals(context.getResources().getConfiguration())) {
                return entry.value;
            }
            entries.remove(resId);
            return null;
        }
    }
}
