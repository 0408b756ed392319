// Stand-in for Play services' Status (play-services-basement, zz-named build; not served):
// a status code with an optional message. zzfla is the internal-error status (code 8).
package com.google.android.gms.common.api;

public final class Status {
    public static final Status zzfla = new Status(8, null);

    /** The status code. */
    public final int c;
    public final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.c = statusCode;
        this.statusMessage = statusMessage;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + c + ", message=" + statusMessage + "}";
    }
}
