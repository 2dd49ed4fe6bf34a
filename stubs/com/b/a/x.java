package com.b.a;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

/**
 * Stand-in for Picasso's RequestCreator under the shrunk name ImageAdapter uses: the request's
 * settings as fields; loading into a view is handed on to the served Picasso.
 */
public final class x {
    public final t a;
    public final w.a b;
    public boolean c;
    public boolean d_3;
    public boolean e_3 = true;
    public int f;
    public int g;
    public int h;
    public int i;
    public Drawable j;
    public Drawable k;
    public Object l;

    x(t picasso, Uri uri) {
        this.a = picasso;
        this.b = new w.a(uri);
    }

    public w a(long started) {
        return new w(b.uri);
    }

    public Drawable a() {
        return f != 0 ? ContextCompat.getDrawable(a.context, f) : j;
    }

    public void a(ImageView target, Callback callback) {
        RequestCreator creator = a.picasso.load(b.uri);
        if (c) {
            creator.noFade();
        }
        if (!e_3) {
            creator.noPlaceholder();
        } else if (f != 0) {
            creator.placeholder(f);
        }
        if (g != 0) {
            creator.error(g);
        }
        creator.into(target, callback);
    }
}
