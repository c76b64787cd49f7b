/*
 * Holds an access token, a token type, an int expiry value and a refresh token, set through
 * chained setters and carried between Android components as a Parcel.
 */
package com.zaldelix.sportsolutions.data;

import android.os.Parcel;
import android.os.Parcelable;

public class TokenWrapper implements Parcelable {
    private String access_token;
    private String token_type;
    /**
     * Stored as the raw int given; nothing here converts it to a clock time or checks it.
     */
    private int expires_in;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public TokenWrapper setAccess_token(String access_token) {
        this.access_token = access_token;
        return this;
    }

    public String getToken_type() {
        return token_type;
    }

    public TokenWrapper setToken_type(String token_type) {
        this.token_type = token_type;
        return this;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public TokenWrapper setExpires_in(int expires_in) {
        this.expires_in = expires_in;
        return this;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public TokenWrapper setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
        return this;
    }

    @Override
    public String toString() {
        return "TokenWrapper{" +
                "access_token='" + access_token + '\'' +
                ", token_type='" + token_type + '\'' +
                ", expires_in=" + expires_in +
                ", refresh_token='" + refresh_token + '\'' +
                '}';
    }

    /**
     * Parcel readers use this to rebuild the wrapper; createFromParcel delegates to the protected
     * constructor.
     */
    public static final Parcelable.Creator<TokenWrapper> CREATOR
            = new Parcelable.Creator<TokenWrapper>() {
        public TokenWrapper createFromParcel(Parcel in) {
            return new TokenWrapper(in);
        }

        public TokenWrapper[] newArray(int size) {
            return new TokenWrapper[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Writes access_token, token_type, expires_in and refresh_token in that order. The protected
     * constructor reads the same order, and null strings round-trip as null.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.access_token);
        out.writeString(this.token_type);
        out.writeInt(this.expires_in);
        out.writeString(this.refresh_token);
    }

    public TokenWrapper() {
    }

    protected TokenWrapper(Parcel in) {
        this.access_token = in.readString();
        this.token_type = in.readString();
        this.expires_in = in.readInt();
        this.refresh_token = in.readString();
    }

}
