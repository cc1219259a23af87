/*
 * Holds one workstage's settings (id, name, face-check flag, printer address, allowed time
 * window). It keeps a single copy as Gson JSON in the "project_sp" preferences under key
 * "baes_info", and it also travels between Android components as a Parcelable.
 */
package com.lanlarex.pad.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import cn.lanlarex.www.utils.GsonUtil;
import cn.lanlarex.www.utils.PrefsUtil;
import lombok.Getter;
import lombok.Setter;

/**
 * 项目基本信息----持久存储
 */
@Getter
@Setter
public class BaseInfo implements Parcelable {

    private int workstageId;            //工位id
    private String workstageName;       //工位名称
    private boolean hasFacePlus;        //是否开启人脸验证
    private String printerIp;           //打印机IP
    private String printerPort;         //打印机端口
    private long allowTimeStart;        //单位开放起始时间
    private long allowTimeEnd;          //单位开放终止时间

    /**
     * Overwrites the stored copy with this object's current fields; objects returned by get are
     * detached, so setter changes persist only after save is called again.
     */
    public void save(Context context) {
        PrefsUtil.putValue(context, "project_sp", "baes_info", GsonUtil.getGson().toJson(this));
    }

    /**
     * Clears every key in project_sp, not just baes_info.
     */
    public static void clear(Context context) {
        PrefsUtil.clearPrefs(context, "project_sp");
    }

    public static BaseInfo get(Context context) {
        // With nothing stored, the default is an empty string, which Gson parses to null, so
        // callers must handle a null BaseInfo.
        String json = (String) PrefsUtil.getValue(context, "project_sp", "baes_info", "");
        return GsonUtil.getGson().fromJson(json, BaseInfo.class);
    }

    public BaseInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are written in declaration order and read back by position in the Parcel
        // constructor, so both lists must change together.
        dest.writeInt(this.workstageId);
        dest.writeString(this.workstageName);
        dest.writeByte(this.hasFacePlus ? (byte) 1 : (byte) 0);
        dest.writeString(this.printerIp);
        dest.writeString(this.printerPort);
        dest.writeLong(this.allowTimeStart);
        dest.writeLong(this.allowTimeEnd);
    }

    protected BaseInfo(Parcel in) {
        this.workstageId = in.readInt();
        this.workstageName = in.readString();
        this.hasFacePlus = in.readByte() != 0;
        this.printerIp = in.readString();
        this.printerPort = in.readString();
        this.allowTimeStart = in.readLong();
        this.allowTimeEnd = in.readLong();
    }

    public static final Creator<BaseInfo> CREATOR = new Creator<BaseInfo>() {
        @Override
        public BaseInfo createFromParcel(Parcel source) {
            return new BaseInfo(source);
        }

        @Override
        public BaseInfo[] newArray(int size) {
            return new BaseInfo[size];
        }
    };
}
