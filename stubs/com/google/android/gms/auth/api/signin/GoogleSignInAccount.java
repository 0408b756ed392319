// Stand-in for Play services' GoogleSignInAccount (play-services-auth 11.x, zz-named; not
// served): the signed-in account built from the id token's claims.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class GoogleSignInAccount implements Parcelable {
    private final String id;
    private final String idToken;
    private final String email;
    private final String displayName;
    private final String givenName;
    private final String familyName;
    private final Uri photoUrl;
    private final Long expirationTimeSecs;
    private final String obfuscatedIdentifier;
    private final Set<Scope> grantedScopes;
    private String serverAuthCode;

    private GoogleSignInAccount(String id, String idToken, String email, String displayName, String givenName,
            String familyName, Uri photoUrl, Long expirationTimeSecs, String obfuscatedIdentifier, Set<Scope> grantedScopes) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
        this.givenName = givenName;
        this.familyName = familyName;
        this.photoUrl = photoUrl;
        this.expirationTimeSecs = expirationTimeSecs;
        this.obfuscatedIdentifier = obfuscatedIdentifier;
        this.grantedScopes = grantedScopes;
    }

    public static GoogleSignInAccount zza(String id, String idToken, String email, String displayName, String givenName,
            String familyName, Uri photoUrl, Long expirationTimeSecs, String obfuscatedIdentifier, Set<Scope> grantedScopes) {
        return new GoogleSignInAccount(id, idToken, email, displayName, givenName, familyName, photoUrl, expirationTimeSecs,
                obfuscatedIdentifier, new HashSet<>(grantedScopes));
    }

    /** Sets the server auth code. */
    public GoogleSignInAccount zzeo(String serverAuthCode) {
        this.serverAuthCode = serverAuthCode;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(idToken);
        dest.writeString(email);
        dest.writeString(displayName);
        dest.writeString(givenName);
        dest.writeString(familyName);
        dest.writeParcelable(photoUrl, flags);
        dest.writeValue(expirationTimeSecs);
        dest.writeString(obfuscatedIdentifier);
        ArrayList<String> uris = new ArrayList<>();
        for (Scope scope : grantedScopes) {
            uris.add(scope.getScopeUri());
        }
        dest.writeStringList(uris);
        dest.writeString(serverAuthCode);
    }

    public static final Creator<GoogleSignInAccount> CREATOR = new Creator<GoogleSignInAccount>() {
        @Override
        public GoogleSignInAccount createFromParcel(Parcel in) {
            String id = in.readString();
            String idToken = in.readString();
            String email = in.readString();
            String displayName = in.readString();
            String givenName = in.readString();
            String familyName = in.readString();
            Uri photoUrl = in.readParcelable(Uri.class.getClassLoader());
            Long expiration = (Long) in.readValue(Long.class.getClassLoader());
            String obfuscated = in.readString();
            Set<Scope> scopes = new HashSet<>();
            for (String uri : in.createStringArrayList()) {
                scopes.add(new Scope(1, uri));
            }
            return new GoogleSignInAccount(id, idToken, email, displayName, givenName, familyName, photoUrl, expiration,
                    obfuscated, scopes).zzeo(in.readString());
        }

        @Override
        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };
}
