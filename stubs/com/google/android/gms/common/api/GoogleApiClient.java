// Stand-in for Play services' GoogleApiClient (play-services-base; the served jar cannot sit
// beside the sign-in stand-ins): only the two callback types a GmsClient is built with. The
// callers pass them on and call none of their methods.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {

    public interface ConnectionCallbacks {
    }

    public interface OnConnectionFailedListener {
    }
}
