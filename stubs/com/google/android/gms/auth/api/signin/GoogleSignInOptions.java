// Stand-in for Play services' GoogleSignInOptions (play-services-auth 11.x, zz-named; not
// served): what a sign-in asks for: scopes, whether an id token or a server auth code is
// wanted, the server client id, and typed extensions.
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.internal.zzn;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public final class GoogleSignInOptions implements Parcelable {
    /** Requested scopes. */
    public final ArrayList<Scope> c;
    /** Whether the id token is handed back. */
    public final boolean e;
    private final boolean serverAuthCodeRequested;
    /** Server client id (audience), may be null. */
    public final String h;
    private final ArrayList<zzn> extensions;

    public GoogleSignInOptions(ArrayList<Scope> scopes, boolean idTokenRequested, boolean serverAuthCodeRequested,
            String serverClientId, ArrayList<zzn> extensions) {
        this.c = scopes;
        this.e = idTokenRequested;
        this.serverAuthCodeRequested = serverAuthCodeRequested;
        this.h = serverClientId;
        this.extensions = extensions;
    }

    public boolean zzaat() {
        return serverAuthCodeRequested;
    }

    /** The extension of the given type, or null. */
    public zzn zzba(int type) {
        for (zzn extension : extensions) {
            if (extension.type == type) {
                return extension;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ArrayList<String> uris = new ArrayList<>();
        for (Scope scope : c) {
            uris.add(scope.getScopeUri());
        }
        dest.writeStringList(uris);
        dest.writeInt(e ? 1 : 0);
        dest.writeInt(serverAuthCodeRequested ? 1 : 0);
        dest.writeString(h);
        dest.writeTypedList(extensions);
    }

    public static final Creator<GoogleSignInOptions> CREATOR = new Creator<GoogleSignInOptions>() {
        @Override
        public GoogleSignInOptions createFromParcel(Parcel in) {
            ArrayList<Scope> scopes = new ArrayList<>();
            for (String uri : in.createStringArrayList()) {
                scopes.add(new Scope(1, uri));
            }
            boolean idToken = in.readInt() != 0;
            boolean serverAuthCode = in.readInt() != 0;
            String serverClientId = in.readString();
            return new GoogleSignInOptions(scopes, idToken, serverAuthCode, serverClientId, in.createTypedArrayList(zzn.CREATOR));
        }

        @Override
        public GoogleSignInOptions[] newArray(int size) {
            return new GoogleSignInOptions[size];
        }
    };
}
