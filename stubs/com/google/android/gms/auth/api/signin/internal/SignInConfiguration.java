// Stand-in for Play services' SignInConfiguration (play-services-auth 11.x; not served): the
// sign-in options handed to the sign-in activity as extra "config".
package com.google.android.gms.auth.api.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class SignInConfiguration implements Parcelable {
    /** The sign-in options. */
    public final GoogleSignInOptions c;

    public SignInConfiguration(GoogleSignInOptions options) {
        this.c = options;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(c, flags);
    }

    public static final Creator<SignInConfiguration> CREATOR = new Creator<SignInConfiguration>() {
        @Override
        public SignInConfiguration createFromParcel(Parcel in) {
            return new SignInConfiguration(in.readParcelable(GoogleSignInOptions.class.getClassLoader()));
        }

        @Override
        public SignInConfiguration[] newArray(int size) {
            return new SignInConfiguration[size];
        }
    };
}
