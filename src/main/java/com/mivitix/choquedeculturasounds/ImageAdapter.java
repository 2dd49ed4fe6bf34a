/*
 * Shows a list of image paths in a RecyclerView and loads each one into its row with Picasso.
 * Tapping a row loads the same image again as a bitmap. If write-storage permission is missing on
 * API 23+, it requests the permission. Otherwise it inserts the bitmap into the media store and
 * opens a share chooser. The adapter holds the path list and the Fragment, and uses the Fragment's
 * activity as the Picasso context and to start the chooser.
 */
package com.mivitix.choquedeculturasounds;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.List;

public final class ImageAdapter extends RecyclerView.Adapter {
    /**
     * May be null, in which case getItemCount reports 0. Positions index directly into this list.
     */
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

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    // This returns NO_POSITION when the holder's position is no longer known, for
                    // example during a data change.
                    int pos = getAdapterPosition();

                    // A holder with no adapter position ignores the click.
                    if (pos != RecyclerView.NO_POSITION) {
                        final String imgPath = imagePaths.get(pos);

                        // The image is requested again as a full bitmap instead of being taken
                        // from the row's ImageView.
                        RequestCreator creator = Picasso.with(fragment.getActivity()).load(imgPath);
                        Target target = new Target() {
                            @Override
                            public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                // Without the permission, this only requests it and does not
                                // share, so the user has to tap again after granting it.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fragment.getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                                } else {

                                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                    // insertImage adds a media store row with an empty title and a
                                    // null description, and returns its URI as a string, which is
                                    // parsed and attached as the stream.
                                    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(fragment.getActivity().getContentResolver(), bitmap, "", null)));
                                    sendIntent.setType("image/*");
                                    fragment.startActivity(Intent.createChooser(sendIntent, "Compartilhar com os guerreirinhos via..."));
                                }
                            }

                            @Override
                            public final void onBitmapFailed(Drawable errorDrawable) {
                            }

                            @Override
                            public final void onPrepareLoad(Drawable placeHolderDrawable) {
                            }
                        };
                        // Load failures and the placeholder stage are ignored, so a failed load
                        // gives the user no feedback.
                        creator.into(target);
                    }
                }
            });
        }
    }

    @Override
    public final int getItemCount() {
        return this.imagePaths != null ? this.imagePaths.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // With attachToRoot set to false, the RecyclerView attaches the row itself.
        return new ImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        String imgPath = this.imagePaths.get(i);
        RequestCreator creator = Picasso.with(this.fragment.getActivity()).load(imgPath);

        // The same placeholder drawable is shown while loading and when loading fails.
        creator.noFade();
        creator.placeholder(R.drawable.placeholder);
        creator.error(R.drawable.placeholder);
        // The cast means every holder passed here must come from onCreateViewHolder.
        creator.into(((ImageViewHolder) vh).imageView);
    }
}
