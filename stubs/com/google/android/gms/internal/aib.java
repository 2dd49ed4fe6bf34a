package com.google.android.gms.internal;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.a.c;

/**
 * Plain stand-in for the ads SDK's settings client: it records the set-up calls; no network.
 */
public final class aib {
    public int initializeCount;
    public String appId;

    public static aib a(Context context, boolean remote, aig creator) {
        return new aib();
    }

    public void a() throws RemoteException {
        initializeCount++;
    }

    public void a(String appId, c callback) throws RemoteException {
        this.appId = appId;
    }
}
