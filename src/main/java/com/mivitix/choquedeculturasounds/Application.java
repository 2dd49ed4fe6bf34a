package com.mivitix.choquedeculturasounds;

import android.os.RemoteException;

import com.google.android.gms.internal.aib;
import com.google.android.gms.internal.aig;
import com.google.android.gms.internal.aik;
import com.google.android.gms.internal.aki;
import com.google.android.gms.internal.akj;
import com.google.android.gms.internal.ji;

import io.realm.h;
import io.realm.l;

public class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();

        //ADMOB
        String adAppId = getResources().getString(R.string.admob_app_id);
        // Runs only while settingManager.b is still null, under the lock on aki.a.
        aki settingManager = aki.a();
        synchronized (aki.a) {
            if (settingManager.b == null) {
                if (this == null) {
                    throw new IllegalArgumentException("Context cannot be null.");
                }
                try {
                    settingManager.b = aib.a(this, false, new aig(aik.b(), this));
                    settingManager.b.a();
                    if (adAppId != null) {
                        settingManager.b.a(adAppId, com.google.android.gms.a.c.a(new akj(settingManager, this)));
                    }
                } catch (RemoteException e) {
                    ji.c("MobileAdsSettingManager initialization failed", e);
                }
            }
        }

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
