// Stand-in for Play services' zz-named scope helper (play-services-base; not served):
// turns Scope objects into their URI strings.
package com.google.android.gms.common.util;

import com.google.android.gms.common.api.Scope;

public final class zzt {
    private zzt() {
    }

    public static String[] zza(Scope[] scopes) {
        String[] uris = new String[scopes.length];
        for (int i = 0; i < scopes.length; i++) {
            uris[i] = scopes[i].getScopeUri();
        }
        return uris;
    }
}
