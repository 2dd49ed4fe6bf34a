/*
 * Realm model for one sound: its title, raw resource id, track number, artist and a favorite flag.
 * The realmGet$ and realmSet$ methods read and write the fields directly, and the public getters
 * and setters delegate to them. MainActivity uses the title as the lookup key when it refreshes
 * sounds from the raw resources.
 */
package com.mivitix.choquedeculturasounds;

import io.realm.RealmObject;
import io.realm.SoundRealmProxyInterface;

public class Sound extends RealmObject implements SoundRealmProxyInterface {

    String title;
    /**
     * Raw resource id of the audio, refreshed on every start for titles that already exist.
     */
    int audio;
    int trackNumber;
    /**
     * Filled from the audio file's artist metadata.
     */
    String person;
    /**
     * New sounds start as false, and the value is kept when an existing title is refreshed.
     */
    boolean favorite;

    /**
     * Realm requires a public no-argument constructor to create instances.
     */
    public Sound(){}
    /**
     * favorite is not set here, so it stays false.
     */
    public Sound(String title, int audio, int trackNumber, String person) {
        realmSet$title(title);
        realmSet$audio(audio);
        realmSet$trackNumber(trackNumber);
        realmSet$person(person);
    }

    @Override
    public void realmSet$audio(int audio) {
        this.audio=audio;
    }

    @Override
    public void realmSet$title(String title) {
        this.title=title;
    }

    @Override
    public void realmSet$favorite(boolean favorite) {
        this.favorite=favorite;
    }

    @Override
    public int realmGet$audio() {
        return audio;
    }

    @Override
    public void realmSet$trackNumber(int trackNumber) {
        this.trackNumber=trackNumber;
    }

    @Override
    public void realmSet$person(String person) {
        this.person=person;
    }

    @Override
    public int realmGet$trackNumber() {
        return trackNumber;
    }

    @Override
    public String realmGet$person() {
        return person;
    }

    @Override
    public boolean realmGet$favorite() {
        return favorite;
    }

    @Override
    public String realmGet$title() {
        return title;
    }


    public void setTitle(String title) {
        realmSet$title(title);
    }

    public int getAudio() {
        return realmGet$audio();
    }

    public void setAudio(int audio) {
        realmSet$audio(audio);
    }

    public int getTrackNumber() {
        return realmGet$trackNumber();
    }

    public void setTrackNumber(int trackNumber) {
        realmSet$trackNumber(trackNumber);
    }

    public String getPerson() {
        return realmGet$person();
    }

    public void setPerson(String person) {
        realmSet$person(person);
    }

    public void setFavorite(boolean favorite) {
        realmSet$favorite(favorite);
    }

    public boolean isFavorite() {
        return realmGet$favorite();
    }



    public String getTitle() {
        return realmGet$title();
    }
}
