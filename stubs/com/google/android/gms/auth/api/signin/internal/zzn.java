// Stand-in for Play services' zz-named sign-in options extension (play-services-auth 11.x;
// not served): an extension type and its bundle (e.g. the Android client id under
// "com.google.android.gms.auth.androidClientId").
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class zzn implements Parcelable {
    public final int type;
    private final Bundle bundle;

    public zzn(int type, Bundle bundle) {
        this.type = type;
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeBundle(bundle);
    }

    public static final Creator<zzn> CREATOR = new Creator<zzn>() {
        @Override
        public zzn createFromParcel(Parcel in) {
            return new zzn(in.readInt(), in.readBundle(zzn.class.getClassLoader()));
        }

        @Override
        public zzn[] newArray(int size) {
            return new zzn[size];
        }
    };
}
