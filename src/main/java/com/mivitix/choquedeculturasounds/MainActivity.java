/*
 * Main screen of the app. On each onCreate, it reads every raw audio resource's metadata and
 * upserts a Sound per title into the default Realm. It then wires the sound tabs to a pager
 * adapter, with icons on the first and seventh tabs. Every 15 page selections load and show a
 * full-screen interstitial, and a banner ad loads at startup. setDefaultSound registers an audio
 * file in the media store and sets it as the default ringtone or notification sound.
 */
package com.mivitix.choquedeculturasounds;

import android.content.ContentValues;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

public class MainActivity extends AppCompatActivity {
    /**
     * Opened in onCreate from the default configuration set up in Application.
     */
    private Realm realm;

    private AdView adView;
    private InterstitialAd interstitialAd;

    /**
     * Counts page selections since the last interstitial. It resets to 0 each time an interstitial
     * is loaded.
     */
    private int pageChangeCount=0;

    private SoundPagerAdapter pagerAdapter;



    /**
     * path must be a filesystem path to the audio file. isRingtone chooses between the ringtone
     * and notification flags and the RingtoneManager type. title is stored as the media title.
     */
    public final void setDefaultSound(boolean isRingtone, String path, String title){
        File file = new File(path);

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, title);
        // SIZE and DURATION are fixed numbers here; they are not measured from the file.
        values.put(MediaStore.MediaColumns.SIZE, 215454);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.DURATION, 20);
        if (isRingtone){
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        } else{
            values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        }
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        //Insert it into the database
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        // Deleting any existing row with the same DATA path before inserting keeps repeated calls
        // for one file from adding duplicate media entries.
        getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
        Uri newUri = this.getContentResolver().insert(uri, values);
        if (isRingtone) {
            // The URI of the new row becomes the system default, and the toast messages are in
            // Portuguese.
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
            Toast.makeText(this, "Toque definido com sucesso!", Toast.LENGTH_SHORT).show();
        } else{
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, newUri);
            Toast.makeText(this, "Toque de notificação definido com sucesso!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds and loads a new interstitial on each call; it is shown from the listener callback,
     * only when interstitialAd.isLoaded() returns true.
     */
    public final void loadInterstitialAd() {
        // Each call replaces any earlier interstitial instance with a new one.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public final void onAdLoaded() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //anima a mudança de janela
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        //GUI
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        //abre arquivo
        realm = Realm.getDefaultInstance();

        //Lê todos os Aquivos de audio
        //R.raw é uma class gerada pelo android que contém todos os arquivos de audio da pasta
        //raw dentro do res
        Field[] rawFields = R.raw.class.getFields();
        // Each public field of the generated R.raw is looked up by name, and getIdentifier returns
        // 0 for a name that does not resolve, which skips that field.
        for (int x = 0; x < rawFields.length; x++) {
            final int resourceID = getResources().getIdentifier(rawFields[x].getName(), "raw", getPackageName());
            if (resourceID != 0) {
                Uri sound = Uri.parse("android.resource://" + getPackageName() + "/" + resourceID);
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(this, sound);
                // Title, track number and artist come from the file's metadata. A missing or
                // non-numeric track number makes Integer.parseInt throw.
                final Sound newSound = new Sound(
                        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE),
                        resourceID,
                        Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER)),
                        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
                try {
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                newSound.setFavorite(false);

                // Upserts by title. An unknown title stores newSound with favorite false. A known
                // title keeps its stored fields, including favorite, and only gets the current
                // resource id.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm bgRealm) {
                        Sound sound = bgRealm.where(Sound.class)
                                .equalTo("title", newSound.getTitle())
                                .findFirst();
                        if (sound == null) {
                            bgRealm.copyToRealm(newSound);
                        } else {
                            sound.setAudio(resourceID);
                            bgRealm.copyToRealm(sound);
                        }
                    }
                });
            }
        }

        pagerAdapter = new SoundPagerAdapter(getSupportFragmentManager());
        // The pager adapter's pages become the tabs.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Every 15th onPageSelected callback loads an interstitial and resets the counter.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public final void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {}

            @Override
            public final void onPageScrollStateChanged(int i) {}

            @Override
            public final void onPageSelected(int i) {
                // Each selection counts: for example, the 15th selection reaches 15, loads an
                // interstitial and sets the count back to 0.
                pageChangeCount++;

                if (pageChangeCount>=15) {
                    loadInterstitialAd();
                    pageChangeCount=0;
                }
            }
        });

        //definine o icone do primeiro item da barra como um coração
        ImageView tabOne = new ImageView(this);
        tabOne.setImageResource(R.drawable.ic_favorite);
        // getTabAt(6) needs the adapter to supply at least seven pages, or it returns null.
        tabLayout.getTabAt(0).setCustomView(tabOne);
        //definine o icone do sétimo item da barra como uma engrenagem
        ImageView tabSix = new ImageView(this);
        tabSix.setImageResource(R.drawable.ic_settings);
        tabLayout.getTabAt(6).setCustomView(tabSix);

        //anima entrada da barra
        Animation slideIn = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
        // The tab bar slides in from the left over 700 ms.
        slideIn.setDuration(700);
        tabLayout.setAnimation(slideIn);


        //ads
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }
}
