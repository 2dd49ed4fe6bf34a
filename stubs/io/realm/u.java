package io.realm;

/**
 * Stand-in for the accessor interface Realm generates for Sound: the methods Sound overrides.
 */
public interface u {
    void a(int audio);

    void a(String title);

    void a(boolean favorite);

    int b();

    void b(int trackNumber);

    void b(String person);

    int c();

    String d();

    boolean e();

    String j_();
}
