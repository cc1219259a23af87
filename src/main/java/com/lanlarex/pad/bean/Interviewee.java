package com.lanlarex.pad.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;
import lombok.Setter;

/**
 * The interviewee a C reservation code belongs to; personNum is how many people come.
 */
@Getter
@Setter
public class Interviewee implements Parcelable {

    private int id;
    private String name;
    private String mobile;
    private int personNum;
    private String visitedName;

    public Interviewee() {
    }

    protected Interviewee(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.mobile = in.readString();
        this.personNum = in.readInt();
        this.visitedName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.mobile);
        dest.writeInt(this.personNum);
        dest.writeString(this.visitedName);
    }

    public static final Creator<Interviewee> CREATOR = new Creator<Interviewee>() {
        @Override
        public Interviewee createFromParcel(Parcel source) {
            return new Interviewee(source);
        }

        @Override
        public Interviewee[] newArray(int size) {
            return new Interviewee[size];
        }
    };
}
