/*
 * Collects a search query and ad extras through chained setters, each of which returns this same
 * object so calls can be strung together; custom-event, network and mediation extras all go into
 * one extras holder kept for the object's life.
 */
package com.google.android.gms.ads.search;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.ads.mediation.NetworkExtras;
import com.google.android.gms.ads.mediation.customevent.CustomEvent;

import app.core.AdRequestExtras;

public final class zzb
{
    /**
     * Stays null until zze is called, and each later call replaces the earlier value.
     */
    public String query;
    /**
     * Final, so extras added by repeated calls pile up in one holder and are never swapped out.
     */
    public final AdRequestExtras extras = new AdRequestExtras();

    public final zzb zzb(final Class<? extends CustomEvent> clazz, final Bundle bundle) {
        this.extras.addCustomEventExtras(clazz, bundle);
        return this;
    }

    public final zzb zzc(final NetworkExtras networkExtras) {
        this.extras.addNetworkExtras(networkExtras);
        return this;
    }

    public final zzb zzd(final Class<? extends MediationAdapter> clazz, final Bundle bundle) {
        this.extras.addMediationExtras(clazz, bundle);
        return this;
    }
    
    public final zzb zze(final String query) {
        this.query = query;
        return this;
    }
}
