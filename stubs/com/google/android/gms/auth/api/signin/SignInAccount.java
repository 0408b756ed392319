// Stand-in for Play services' SignInAccount (play-services-auth 11.x; not served): the
// result extra "signInAccount" of a sign-in, wrapping the Google account.
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;

public final class SignInAccount implements Parcelable {
    private final GoogleSignInAccount account;

    private SignInAccount(GoogleSignInAccount account) {
        this.account = account;
    }

    public static SignInAccount a(GoogleSignInAccount account) {
        return new SignInAccount(account);
    }

    public GoogleSignInAccount getGoogleSignInAccount() {
        return account;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(account, flags);
    }

    public static final Creator<SignInAccount> CREATOR = new Creator<SignInAccount>() {
        @Override
        public SignInAccount createFromParcel(Parcel in) {
            return new SignInAccount(in.readParcelable(GoogleSignInAccount.class.getClassLoader()));
        }

        @Override
        public SignInAccount[] newArray(int size) {
            return new SignInAccount[size];
        }
    };
}
