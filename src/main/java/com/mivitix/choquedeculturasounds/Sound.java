package com.mivitix.choquedeculturasounds;

import io.realm.p;
import io.realm.u;

/**
 * A Sound stored with Realm; title is the key MainActivity uses to find existing rows.
 */
public class Sound extends p implements u{

    String title;
    int audio;
    int trackNumber;
    String person;
    boolean favorite;

    /**
     * A no-argument constructor is required for Realm to create instances.
     */
    public Sound(){}
    /**
     * favorite is not set here and starts false.
     */
    public Sound(String title, int audio, int trackNumber, String person) {
        a(title);
        a(audio);
        b(trackNumber);
        b(person);
    }

    @Override
    public void a(int audio) {
        this.audio=audio;
    }

    @Override
    public void a(String title) {
        this.title=title;
    }

    @Override
    public void a(boolean favorite) {
        this.favorite=favorite;
    }

    @Override
    public int b() {
        return audio;
    }

    @Override
    public void b(int trackNumber) {
        this.trackNumber=trackNumber;
    }

    @Override
    public void b(String person) {
        this.person=person;
    }

    @Override
    public int c() {
        return trackNumber;
    }

    @Override
    public String d() {
        return person;
    }

    @Override
    public boolean e() {
        return favorite;
    }

    @Override
    public String j_() {
        return title;
    }


    /**
     * The public getters and setters go through the interface methods, so any override of those
     * methods also governs them.
     */
    public void setTitle(String title) {
        a(title);
    }

    public int getAudio() {
        return b();
    }

    public void setAudio(int audio) {
        a(audio);
    }

    public int getTrackNumber() {
        return c();
    }

    public void setTrackNumber(int trackNumber) {
        b(trackNumber);
    }

    public String getPerson() {
        return d();
    }

    public void setPerson(String person) {
        b(person);
    }

    public void setFavorite(boolean favorite) {
        a(favorite);
    }

    public boolean isFavorite() {
        return e();
    }



    public String getTitle() {
        return j_();
    }
}
