/*
 * Holds an interviewee's name and head count so they can travel in Intents or Bundles as a
 * Parcelable; lombok generates the getters and setters.
 */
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

    private String name;
    private int personNum;

    public Interviewee() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them (name, then personNum); changing one
     * order without the other mixes up the values.
     */
    protected Interviewee(Parcel in) {
        this.name = in.readString();
        this.personNum = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.personNum);
    }

    /**
     * Android uses this to rebuild single Interviewees and arrays of them from a Parcel.
     */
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
