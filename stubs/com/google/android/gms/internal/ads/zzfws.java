/*
 * Stand-in for a Google Mobile Ads internal class: zzg() gives the helper that records the thread
 * of a waiter node (zzfws$zzk).
 */
package com.google.android.gms.internal.ads;

class zzfws {
    private static final zzfws helper = new zzfws();

    static zzfws zzg() {
        return helper;
    }

    void zzd(zzfws$zzk node, Thread thread) {
        node.thread = thread;
    }
}
