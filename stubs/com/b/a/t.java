package com.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Picasso under the shrunk name ImageAdapter uses: hands every load on to the served
 * Picasso (com.squareup.picasso), whose memory cache it shares.
 */
public final class t {
    private static t singleton;

    final Context context;
    final Picasso picasso;
    private final LruCache cache;
    /**
     * Loads under way for targets; Picasso keeps only weak references to its targets.
     */
    private final Map<ac, Target> pending = new HashMap<>();

    /**
     * Where a bitmap came from; ImageAdapter names only the memory cache.
     */
    public enum d {
        MEMORY
    }

    private t(Context context) {
        this.context = context;
        this.cache = new LruCache(context);
        this.picasso = new Picasso.Builder(context).memoryCache(cache).build();
    }

    /**
     * The instance for the application that context belongs to.
     */
    public static synchronized t a(Context context) {
        Context application = context.getApplicationContext();
        if (singleton == null || singleton.context != application) {
            singleton = new t(application);
        }
        return singleton;
    }

    public x a(String path) {
        return new x(this, Uri.parse(path));
    }

    /**
     * The cached bitmap for the request key, or null.
     */
    public Bitmap b(String key) {
        return cache.get(key);
    }

    public void a(ac target) {
        Target load = pending.remove(target);
        if (load != null) {
            picasso.cancelRequest(load);
        }
    }

    /**
     * Loads the action's image, caches it under the action's key and hands it to its target.
     */
    public void a(final ad action) {
        a(action.target);
        Target load = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                pending.remove(action.target);
                cache.set(action.key, bitmap);
                action.target.a(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                pending.remove(action.target);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        pending.put(action.target, load);
        picasso.load(action.request.a).into(load);
    }
}
