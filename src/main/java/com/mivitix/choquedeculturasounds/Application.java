/*
 * Sets up app-wide services at startup. It initializes the ad SDK with the app id from resources,
 * then initializes Realm and sets a default configuration that MainActivity later opens.
 */
package com.mivitix.choquedeculturasounds;

import com.google.android.gms.ads.MobileAds;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();

        //ADMOB
        String adAppId = getResources().getString(R.string.admob_app_id);
        MobileAds.initialize(this, adAppId);

        //REALM
        Realm.init(this);

        // When the schema changes, deleteRealmIfMigrationNeeded wipes the stored Sound data,
        // including favorite flags, instead of migrating it.
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .build();

        // Realm.init(this) has already run before this configuration is passed to
        // Realm.setDefaultConfiguration.
        Realm.setDefaultConfiguration(realmConfiguration);
    }
}
