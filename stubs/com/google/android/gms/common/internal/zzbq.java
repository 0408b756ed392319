// Stand-in for Play services' zz-named Preconditions (play-services-basement; not served).
package com.google.android.gms.common.internal;

public final class zzbq {
    private zzbq() {
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
