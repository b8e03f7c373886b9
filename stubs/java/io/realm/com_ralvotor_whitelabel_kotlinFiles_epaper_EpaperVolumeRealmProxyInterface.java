package io.realm;

// Stands in for Realm's generated proxy interface of the EpaperVolume model: getters and setters of
// volumeName, pageCount, downloaded, thumb and featured.
public interface com_ralvotor_whitelabel_kotlinFiles_epaper_EpaperVolumeRealmProxyInterface {
    String realmGet$volumeName();

    void realmSet$volumeName(String volumeName);

    void realmSet$thumb(String thumb);

    void realmSet$downloaded(boolean downloaded);

    /**
     * No realmSet$pageCount here, though Realm generates a setter for every managed field.
     */
    int realmGet$pageCount();

    void realmSet$featured(boolean featured);

    boolean realmGet$downloaded();

    String realmGet$thumb();

    boolean realmGet$featured();
}
