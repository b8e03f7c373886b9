package io.realm;

// Stands in for Realm's generated proxy interface of the EpaperVolume model (under its obfuscated
// name): getters and setters of volumeName, pageCount, downloaded, thumb and featured.
public interface ap {
    String ad_();

    void b(String volumeName);

    void c(String thumb);

    void c(boolean downloaded);

    int d();

    void d(boolean featured);

    boolean e();

    String f();

    boolean g();
}
