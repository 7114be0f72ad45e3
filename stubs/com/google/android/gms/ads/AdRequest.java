// Stand-in for the ads library's ad request and its builder.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            // No request settings are taken here; the library's builder also accepts keywords and
            // other targeting options before build.
            return new AdRequest();
        }
    }
}
