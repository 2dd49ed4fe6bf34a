package com.mivitix.choquedeculturasounds;

import com.google.android.gms.ads.MobileAds;

import io.realm.h;
import io.realm.l;

public class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();

        //ADMOB
        String adAppId = getResources().getString(R.string.admob_app_id);
        MobileAds.initialize(this, adAppId);

        //REALM
        h.a(this);

        l.a builder = new l.a();
        // The flag set below is refused when an asset file name is present.
        if (builder.a_4 != null && builder.a_4.length() != 0) {
            throw new IllegalStateException("Realm cannot clear its schema when previously configured to use an asset file by calling assetFile().");
        }
        builder.b_3 = true;
        l realmConfiguration = builder.a();

        // h.a(this) has already run before this configuration is passed to h.b.
        h.b(realmConfiguration);
    }
}
