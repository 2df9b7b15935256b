/*
 * Linked node pairing a thread with the next node; zza is built through the boolean constructor,
 * which records no thread.
 */
package com.google.android.gms.internal.ads;

final class zzfws$zzk {
    static final zzfws$zzk zza = new zzfws$zzk(false);
    volatile zzfws$zzk next;
    volatile Thread thread;

    zzfws$zzk(boolean z) {
    }

    zzfws$zzk() {
        zzfws.zzg().zzd(this, Thread.currentThread());
    }
}
