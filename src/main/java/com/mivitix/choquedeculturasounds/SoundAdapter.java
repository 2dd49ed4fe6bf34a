/*
 * Shows a list of sounds as cards in a RecyclerView, plays a sound on tap, and on long press
 * copies it to external storage so it can be shared. Each view holder sets up both listeners. They
 * read the adapter's sounds list, its host fragment and the private "preferences" file. The
 * sameTimeAudio setting chooses between a new MediaPlayer for each tap and the single shared
 * mediaPlayer field. Each sound that starts raises clickCount, and once a finished sound sees 30
 * counted starts an interstitial ad is requested through MainActivity. A long press writes the raw
 * resource to a file through copyStream, then opens a share sheet chosen by the host fragment's
 * type.
 */
package com.mivitix.choquedeculturasounds;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivitix.choquedeculturasounds.fragments.FavoriteFragment;
import com.mivitix.choquedeculturasounds.fragments.FavoriteMenuListener;
import com.mivitix.choquedeculturasounds.fragments.JulinhoMenuListener;
import com.mivitix.choquedeculturasounds.fragments.JulinhoSoundsFragment;
import com.mivitix.choquedeculturasounds.fragments.MaurilioMenuListener;
import com.mivitix.choquedeculturasounds.fragments.MaurilioSoundsFragment;
import com.mivitix.choquedeculturasounds.fragments.RenanFragment;
import com.mivitix.choquedeculturasounds.fragments.RenanMenuListener;
import com.mivitix.choquedeculturasounds.fragments.RogerinhoFragment;
import com.mivitix.choquedeculturasounds.fragments.RogerinhoMenuListener;
import com.flipboard.bottomsheet.commons.MenuSheetView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public final class SoundAdapter extends RecyclerView.Adapter<SoundAdapter.SoundViewHolder> {

    /**
     * The list is shared by reference with the caller. getItemCount accepts null, but addSounds
     * and both click listeners need a non-null list.
     */
    public List<Sound> sounds;
    /**
     * The host fragment supplies resources and the activity, and its type decides which share
     * sheet a long press opens.
     */
    Fragment fragment;

    /**
     * Counts sounds that reached onPrepared across all rows. The completion listener sets it back
     * to 0 after requesting an ad.
     */
    int clickCount = 0;

    /**
     * This player is reused by every row when sameTimeAudio is false. The error listener, and a
     * tap that stops a playing sound, put a new instance here.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();

    SharedPreferences preferences;

    /**
     * Preferences are read from the fragment's activity, so the fragment must already be attached
     * when the adapter is built.
     */
    public SoundAdapter(List<Sound> sounds, Fragment fragment) {
        this.sounds = sounds;
        this.fragment = fragment;
        this.preferences = fragment.getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty RecyclerView instead of failing.
        return sounds != null ? sounds.size() : 0;
    }

    @Override
    public SoundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.button, parent, false);
        return new SoundViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SoundViewHolder holder, int position) {
        Sound sound = sounds.get(position);
        // Wraps the title in double quotes, so a title Oi is shown with quote marks around it.
        holder.titleView.setText(String.format("\"%s\"", sound.getTitle()));
    }

    public final void addSounds(List<Sound> newSounds) {
        // Only the new range is announced. With 5 sounds shown and 3 added, startIndex is 5 and
        // rows 5 to 7 are reported as inserted.
        int startIndex = sounds.size();
        sounds.addAll(newSounds);
        notifyItemRangeInserted(startIndex, newSounds.size());
    }

    /**
     * Holds one card and its title and attaches the tap and long-press listeners once per holder.
     * The sound is looked up by adapter position when the event happens, so a recycled holder acts
     * on the row it now shows.
     */
    final class SoundViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView titleView;

        public SoundViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            titleView = (TextView) itemView.findViewById(R.id.title);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    AssetFileDescriptor afd = null;

                    MediaPlayer player;

                    // The setting defaults to true, so unless it is turned off each tap gets its
                    // own player and sounds can overlap.
                    if (preferences.getBoolean("sameTimeAudio", true)) {
                        player = new MediaPlayer();
                    } else {
                        player = mediaPlayer;
                    }

                    // A holder that no longer has an adapter position ignores the click.
                    final int pos = getAdapterPosition();

                    if (pos != RecyclerView.NO_POSITION) {
                        try {
                            Sound sound = sounds.get(pos);

                            //noinspection ConstantConditions
                            afd = fragment.getResources().openRawResourceFd(sound.getAudio());

                            // reseta o media player se ele ja esta tocando algum audio
                            if (!preferences.getBoolean("sameTimeAudio", true)) {
                                // A shared player that is still playing is stopped, released and
                                // replaced. Any other one is reset and reused, so one that is still
                                // preparing is back in the idle state that setDataSource needs.
                                if (player != null && player.isPlaying()) {
                                    player.stop();
                                    player.release();
                                    mediaPlayer = new MediaPlayer();
                                    player = mediaPlayer;
                                } else if (player != null) {
                                    player.reset();
                                }
                            }

                            if (player != null) {
                                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                                // prepareAsync returns at once, and playback begins only when
                                // onPrepared runs.
                                player.prepareAsync();
                            } else {
                                player = new MediaPlayer();
                                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                                player.prepareAsync();
                            }

                            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public final void onPrepared(MediaPlayer mp) {
                                    mp.start();
                                    // Counted per sound that actually starts, not per tap, so a
                                    // tap whose player never prepares adds nothing.
                                    clickCount++;
                                }
                            });

                            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public final boolean onError(MediaPlayer mp, int what, int extra) {
                                    // Resets the failed player and points mediaPlayer at a new
                                    // instance, so the next shared-mode tap starts from a fresh
                                    // player. Returning true marks the error as handled, so
                                    // onCompletion is not called for it.
                                    mp.reset();
                                    mediaPlayer = new MediaPlayer();
                                    return true;
                                }
                            });

                            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public final void onCompletion(MediaPlayer mp) {
                                    // The shared player is kept for the next click; a player made
                                    // for this click alone is released.
                                    if (mp == mediaPlayer) {
                                        mp.reset();
                                    } else {
                                        mp.release();
                                    }
                                    // Checked after every finished sound. Once 30 starts have been
                                    // counted, a completion requests the interstitial ad and the
                                    // count restarts from 0. The cast needs the host activity to
                                    // be MainActivity.
                                    if (clickCount >= 30) {
                                        ((MainActivity) fragment.getActivity()).loadInterstitialAd();
                                        clickCount = 0;
                                    }
                                }
                            });
                        } catch (IOException e) {
                            // An IOException from setDataSource is only logged, and no listeners
                            // are attached for that tap.
                            e.printStackTrace();
                        } finally {
                            if (afd != null) try {
                                afd.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View view) {
                    int position;
                    if ((position = getAdapterPosition()) != RecyclerView.NO_POSITION) {
                        // From Android 6.0 the write permission is checked at run time. When it is
                        // missing, it is requested with request code 0 and the long press ends
                        // there, so the user has to press again after granting it.
                        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        {
                            if ( fragment.getActivity().checkSelfPermission( Manifest.permission.WRITE_EXTERNAL_STORAGE) !=  PackageManager.PERMISSION_GRANTED )
                            {
                                ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
                                return true;
                            }
                        }

                        Sound sound = sounds.get(position);
                        InputStream in = null;
                        File folder, file = null;
                        // Files go under ChoqueDeCulturaSounds/Audios on external storage. mkdirs
                        // changes nothing when the folder already exists.
                        folder = new File(Environment.getExternalStorageDirectory().toString() + "/ChoqueDeCulturaSounds/Audios");
                        folder.mkdirs();
                        // The file is named after the numeric raw resource id, so each sound keeps
                        // one file that later long presses overwrite.
                        file = new File(folder, sound.getAudio() + ".mp3");

                        try {
                            //noinspection ConstantConditions
                            in = fragment.getResources().openRawResource(sound.getAudio());
                            // A failed copy ends the long click here, so no sheet offers a
                            // missing or partial file.
                            copyStream(in, file);
                        } catch (IOException e) {
                            e.printStackTrace();
                            return true;
                        } finally {
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Only a favorite sound shown in FavoriteFragment gets menu_share2, and
                        // the other fragments get menu_share. Each listener receives the fragment,
                        // the file Uri, the title and the absolute path. When no branch matches,
                        // the file is still written but no sheet appears.
                        if (sound.isFavorite() && fragment instanceof FavoriteFragment) {
                            FavoriteFragment favoriteFragment = (FavoriteFragment) fragment;
                            MenuSheetView menuSheet = new MenuSheetView(favoriteFragment.getActivity(), MenuSheetView.MenuType.LIST, "Compartilhar...",
                                    new FavoriteMenuListener(favoriteFragment, Uri.fromFile(file), sound.getTitle(), file.getAbsolutePath()));
                            menuSheet.inflateMenu(R.menu.menu_share2);
                            favoriteFragment.bottomSheet.showWithSheetView(menuSheet);
                        } else if (fragment instanceof RogerinhoFragment) {
                            RogerinhoFragment rogerinhoFragment = (RogerinhoFragment) fragment;
                            MenuSheetView menuSheet = new MenuSheetView(rogerinhoFragment.getActivity(), MenuSheetView.MenuType.LIST, "Compartilhar...",
                                    new RogerinhoMenuListener(rogerinhoFragment,  Uri.fromFile(file), sound.getTitle(), file.getAbsolutePath()));
                            menuSheet.inflateMenu(R.menu.menu_share);
                            rogerinhoFragment.bottomSheet.showWithSheetView(menuSheet);
                        } else if (fragment instanceof RenanFragment) {
                            RenanFragment renanFragment = (RenanFragment) fragment;
                            MenuSheetView menuSheet = new MenuSheetView(renanFragment.getActivity(), MenuSheetView.MenuType.LIST, "Compartilhar...",
                                    new RenanMenuListener(renanFragment,  Uri.fromFile(file), sound.getTitle(), file.getAbsolutePath()));
                            menuSheet.inflateMenu(R.menu.menu_share);
                            renanFragment.bottomSheet.showWithSheetView(menuSheet);
                        } else if (fragment instanceof JulinhoSoundsFragment) {
                            JulinhoSoundsFragment julinhoSoundsFragment = (JulinhoSoundsFragment) fragment;
                            MenuSheetView menuSheet = new MenuSheetView(julinhoSoundsFragment.getActivity(), MenuSheetView.MenuType.LIST, "Compartilhar...",
                                    new JulinhoMenuListener(julinhoSoundsFragment,  Uri.fromFile(file), sound.getTitle(), file.getAbsolutePath()));
                            menuSheet.inflateMenu(R.menu.menu_share);
                            julinhoSoundsFragment.bottomSheet.showWithSheetView(menuSheet);
                        } else if (fragment instanceof MaurilioSoundsFragment) {
                            MaurilioSoundsFragment maurilioSoundsFragment = (MaurilioSoundsFragment) fragment;
                            MenuSheetView menuSheet = new MenuSheetView(maurilioSoundsFragment.getActivity(), MenuSheetView.MenuType.LIST, "Compartilhar...",
                                    new MaurilioMenuListener(maurilioSoundsFragment,  Uri.fromFile(file), sound.getTitle(), file.getAbsolutePath()));
                            menuSheet.inflateMenu(R.menu.menu_share);
                            maurilioSoundsFragment.bottomSheet.showWithSheetView(menuSheet);
                        }
                    }
                    // Returning true consumes the long press, so the tap listener does not also
                    // fire.
                    return true;
                }
            });
        }

    }

    /**
     * Copies the whole stream into output, creating or overwriting the file. The input is left
     * open for the caller to close. Open, read, write and close errors are thrown.
     */
    static void copyStream(InputStream is, File output) throws IOException {
        OutputStream os = null;
        try {
            // Reads up to 2048 bytes at a time until read returns -1. A read of 0 bytes writes
            // nothing and the loop goes on.
            byte[] b = new byte[2048];
            int r;
            os = new FileOutputStream(output);
            while ((r = is.read(b)) >= 0) {
                os.write(b, 0, r);
            }
        } finally {
            // os stays null when FileOutputStream fails, so only a stream that was opened gets
            // closed, and it is closed even when a write throws.
            if (os != null) {
                os.close();
            }
        }
    }
}
