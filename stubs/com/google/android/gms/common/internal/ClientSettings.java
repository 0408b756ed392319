// Stand-in for Play services' ClientSettings (play-services-base; the served jar cannot sit
// beside the sign-in stand-ins, which take the same class names): the settings a GmsClient
// is built with. The callers hand it on and read nothing from it.
package com.google.android.gms.common.internal;

public final class ClientSettings {
}
