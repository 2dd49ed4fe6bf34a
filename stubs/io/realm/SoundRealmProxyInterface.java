package io.realm;

/**
 * Stand-in for the accessor interface Realm generates for Sound: the methods Sound overrides.
 */
public interface SoundRealmProxyInterface {
    void realmSet$audio(int audio);

    void realmSet$title(String title);

    void realmSet$favorite(boolean favorite);

    int realmGet$audio();

    void realmSet$trackNumber(int trackNumber);

    void realmSet$person(String person);

    int realmGet$trackNumber();

    String realmGet$person();

    boolean realmGet$favorite();

    String realmGet$title();
}
