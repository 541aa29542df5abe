/*
 * Holds the URL, the isTrans flag, a features int and an error-action code for a web view page,
 * and carries them between components as a Parcelable. writeToParcel and CREATOR must handle the
 * fields in the same order: loadUrl, then isTrans, then wvFeatures, then errAction.
 */
package com.duowan.datacore.bizapi.webviewbiz;

import android.os.Parcel;
import android.os.Parcelable;

public class WebViewParam implements Parcelable {
    private static final String TAG = "WebViewParam";

    /**
     * These are the values errAction is meant to take, but setErrAction doesn't check them, so any
     * int is stored and parceled as it is.
     */
    public static final int ERR_ACTION_NONE = 0;
    public static final int ERR_ACTION_CLEAR = 1;
    public static final int ERR_ACTION_HINT = 2;

    private int errAction;
    private int wvFeatures;
    private String loadUrl;
    private boolean isTrans;

    public int getErrAction() {
        return errAction;
    }

    public void setErrAction(int errAction) {
        this.errAction = errAction;
    }

    public int getWvFeatures() {
        return wvFeatures;
    }

    public void setWvFeatures(int wvFeatures) {
        this.wvFeatures = wvFeatures;
    }

    public String getLoadUrl() {
        return loadUrl;
    }

    public void setLoadUrl(String loadUrl) {
        this.loadUrl = loadUrl;
    }

    public boolean getIsTrans() {
        return isTrans;
    }

    public void setIsTrans(boolean isTrans) {
        this.isTrans = isTrans;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(loadUrl);
        // The boolean goes into the parcel as one byte, 1 or 0, and is read back as true for any
        // nonzero byte.
        out.writeByte((byte) (isTrans ? 1 : 0));
        out.writeInt(wvFeatures);
        out.writeInt(errAction);
    }

    public static final Creator<WebViewParam> CREATOR = new Creator() {
        public WebViewParam createFromParcel(Parcel in) {
            // Fields are read back in the exact order writeToParcel wrote them. Reordering either
            // side would shift every later value into the wrong field.
            WebViewParam mIn = new WebViewParam();
            mIn.setLoadUrl(in.readString());
            mIn.setIsTrans(in.readByte() != 0);
            mIn.setWvFeatures(in.readInt());
            mIn.setErrAction(in.readInt());
            return mIn;
        }

        public WebViewParam[] newArray(int size) {
            return new WebViewParam[size];
        }
    };

    @Override
    public String toString() {
        return "WebViewParam{" +
                "loadUrl=" + loadUrl +
                ", isTrans=" + isTrans +
                ", wvFeatures=" + wvFeatures +
        '}';
    }

}
