// Stand-in for Play services' zz-named logger (play-services-basement; not served): writes
// to android.util.Log under a tag, with optional prefixes, formatting the message when
// arguments are given.
package com.google.android.gms.internal;

import android.util.Log;

import java.util.Locale;

public final class zzbfd {
    private final String tag;
    private final String prefix;

    public zzbfd(String tag, String... prefixes) {
        this.tag = tag;
        this.prefix = prefixes.length == 0 ? "" : "[" + String.join(", ", prefixes) + "] ";
    }

    private String format(String message, Object... args) {
        return prefix + (args.length == 0 ? message : String.format(Locale.US, message, args));
    }

    /** Debug. */
    public void zzb(String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    /** Error. */
    public void zzc(String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    /** Warning. */
    public void zzi(String message, Object... args) {
        Log.w(tag, format(message, args));
    }
}
