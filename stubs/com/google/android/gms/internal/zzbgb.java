// Stand-in for Play services' zz-named PackageManagerWrapper (play-services-basement; not
// served): holds the context whose package manager it reads.
package com.google.android.gms.internal;

import android.content.Context;

public final class zzbgb {
    public final Context context;

    public zzbgb(Context context) {
        this.context = context;
    }
}
