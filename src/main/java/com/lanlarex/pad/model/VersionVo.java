/*
 * Holds one version's update details (name, id, update text, a forced-update version number, an
 * update style code and an update URL) and moves them through Parcel. Values come in through the
 * setters and are only read back; no method here checks or interprets the integer codes.
 */
package com.lanlarex.pad.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 版本实体类
 */
public class VersionVo  implements Parcelable {

    private String versionName;
    private int versionId;
    private String updateContext;
    private int latestForceUpdateVer;
    private int updateStyle;
    private String updateUrl;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionId() {
        return versionId;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

    public String getUpdateContext() {
        return updateContext;
    }

    public void setUpdateContext(String updateContext) {
        this.updateContext = updateContext;
    }

    public int getLatestForceUpdateVer() {
        return latestForceUpdateVer;
    }

    public void setLatestForceUpdateVer(int latestForceUpdateVer) {
        this.latestForceUpdateVer = latestForceUpdateVer;
    }

    public int getUpdateStyle() {
        return updateStyle;
    }

    public void setUpdateStyle(int updateStyle) {
        this.updateStyle = updateStyle;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings and ints alternate in this exact order; the Parcel constructor must mirror it, since
     * Parcel stores no field names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.versionName);
        dest.writeInt(this.versionId);
        dest.writeString(this.updateContext);
        dest.writeInt(this.latestForceUpdateVer);
        dest.writeInt(this.updateStyle);
        dest.writeString(this.updateUrl);
    }

    /**
     * Empty instance for callers that fill fields through the setters; int fields start at 0 and
     * strings at null.
     */
    public VersionVo() {
    }

    protected VersionVo(Parcel in) {
        this.versionName = in.readString();
        this.versionId = in.readInt();
        this.updateContext = in.readString();
        this.latestForceUpdateVer = in.readInt();
        this.updateStyle = in.readInt();
        this.updateUrl = in.readString();
    }

    /**
     * Used by Parcel and Bundle readers to rebuild single objects and to allocate typed arrays.
     */
    public static final Creator<VersionVo> CREATOR = new Creator<VersionVo>() {
        @Override
        public VersionVo createFromParcel(Parcel source) {
            return new VersionVo(source);
        }

        @Override
        public VersionVo[] newArray(int size) {
            return new VersionVo[size];
        }
    };
}
