package com.mivitix.choquedeculturasounds;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.b.a.ac;
import com.b.a.ad;
import com.b.a.ag;
import com.b.a.p;
import com.b.a.t;
import com.b.a.w;
import com.b.a.x;

import java.util.List;

/**
 * Shows the images at imagePaths in cards; tapping one shares it.
 */
public final class ImageAdapter extends RecyclerView.Adapter {
    public List<String> imagePaths;
    Fragment fragment;

    public ImageAdapter(List<String> imagePaths, Fragment fragment) {
        this.imagePaths=imagePaths;
        this.fragment = fragment;
    }

    final class ImageViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            this.cardView = (CardView) itemView.findViewById(R.id.card_view);
            this.imageView = (ImageView) itemView.findViewById(R.id.image);

            // A click loads the full bitmap for the tapped path and passes it to the share target.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    int pos = getAdapterPosition();

                    // -1 means the holder has no adapter position, so the click is ignored.
                    if (pos != -1) {
                        final String imgPath = imagePaths.get(pos);

                        x creator = t.a(fragment.getActivity()).a(imgPath);
                        ac target = new ac() {
                            @Override
                            public final void a(Bitmap bitmap) {
                                // On API 23 and above without write permission, only the
                                // permission request is made; the user has to tap again once it is
                                // granted.
                                if (Build.VERSION.SDK_INT >= 23 && fragment.getActivity().checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                                    ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
                                } else {

                                    Intent sendIntent = new Intent("android.intent.action.SEND");
                                    // The bitmap is saved to the gallery with an empty title, and
                                    // its content URI is what gets shared.
                                    sendIntent.putExtra("android.intent.extra.STREAM", Uri.parse(MediaStore.Images.Media.insertImage(fragment.getActivity().getContentResolver(), bitmap, "", null)));
                                    sendIntent.setType("image/*");
                                    fragment.startActivity(Intent.createChooser(sendIntent, "Compartilhar com os guerreirinhos via..."));
                                }
                            }
                        };
                        // The start time is taken before the request is built.
                        long nanos = System.nanoTime();
                        ag.a();
                        // Fit needs a view to measure, so it is refused with a Target.
                        if (creator.d_3) {
                            throw new IllegalStateException("Fit cannot be used with a Target.");
                        } else if (creator.b.a()) {
                            w request = creator.a(nanos);
                            String requestKey = ag.a(request);
                            // serve the bitmap straight from the memory cache when allowed
                            if (p.a(creator.h)) {
                                Bitmap cached = creator.a.b(requestKey);
                                if (cached != null) {
                                    creator.a.a(target);
                                    t.d loadedFrom = t.d.MEMORY;
                                    target.a(cached);
                                    return;
                                }
                            }
                            if (creator.e_3) {
                                creator.a();
                            }
                            // Otherwise the load is queued with the request key, so a later cache
                            // lookup can use the result.
                            creator.a.a(new ad(creator.a, target, request, creator.h, creator.i, creator.k, requestKey, creator.l, creator.g));
                        } else {
                            creator.a.a(target);
                            if (creator.e_3) {
                                creator.a();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * A null list counts as zero items.
     */
    @Override
    public final int getItemCount() {
        return this.imagePaths != null ? this.imagePaths.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        String imgPath = this.imagePaths.get(i);
        x creator = t.a(this.fragment.getActivity()).a(imgPath);

        creator.c = true;

        // These checks allow the placeholder and the error image to be set only once each.
        if (!creator.e_3) {
            throw new IllegalStateException("Already explicitly declared as no placeholder.");
        }
        if (creator.j != null) {
            throw new IllegalStateException("Placeholder image already set.");
        }
        creator.f = R.drawable.placeholder;
        if (creator.k != null) {
            throw new IllegalStateException("Error image already set.");
        }
        // The same drawable is used while loading and on error.
        creator.g = R.drawable.placeholder;
        // The cast means every holder passed here must come from onCreateViewHolder.
        creator.a(((ImageViewHolder) vh).imageView, null);
    }
}
