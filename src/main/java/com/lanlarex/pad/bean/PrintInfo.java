/*
 * Carries one print entry between components as a Parcelable, with accessors generated by lombok.
 * The two-argument constructor delegates with a count of 1, and the Parcel constructor reads back
 * exactly the fields writeToParcel wrote.
 */
package com.lanlarex.pad.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;
import lombok.Setter;

/**
 * One label to print, with the name, the reservation code (empty when there is
 * none) and the number of copies.
 */
@Getter
@Setter
public class PrintInfo implements Parcelable {

    private String name;
    private String reservationCode;
    private int printCount;

    /**
     * One copy.
     */
    public PrintInfo(String name, String reservationCode) {
        this(name, reservationCode, 1);
    }

    /**
     * printCount is stored as given; nothing here checks that it is positive.
     */
    public PrintInfo(String name, String reservationCode, int printCount) {
        this.name = name;
        this.reservationCode = reservationCode;
        this.printCount = printCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the format: name, reservationCode, printCount.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.reservationCode);
        dest.writeInt(this.printCount);
    }

    /**
     * Must read in writeToParcel's order. The two strings are read back to back, so swapping them
     * raises no error but silently exchanges name and reservation code.
     */
    protected PrintInfo(Parcel in) {
        this.name = in.readString();
        this.reservationCode = in.readString();
        this.printCount = in.readInt();
    }

    /**
     * Android uses this to rebuild PrintInfo objects and arrays of them from a Parcel.
     */
    public static final Parcelable.Creator<PrintInfo> CREATOR = new Parcelable.Creator<PrintInfo>() {
        @Override
        public PrintInfo createFromParcel(Parcel source) {
            return new PrintInfo(source);
        }

        @Override
        public PrintInfo[] newArray(int size) {
            return new PrintInfo[size];
        }
    };
}
