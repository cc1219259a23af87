/*
 * Carries one visitor's record (ids, name, mobile and integer status counters) plus a UI selection
 * flag, and flattens it through Android's Parcel so it can travel in an Intent or Bundle.
 * writeToParcel and the Parcel constructor must touch the fields in the same order and with the
 * same types, and CREATOR is the entry point readers use to rebuild instances.
 */
package com.lanlarex.pad.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Visitor implements Parcelable {

    private int id;
    private String name;
    private String mobile;
    private int workstageVisitId;
    private int isSigned;
    private int isPrinted;
    private int printedNum;

    /**
     * Starts false and is parcelled along with the data fields, so a selection made before the
     * object is passed on is kept by the receiving side.
     */
    private boolean isSelected = false;


    public Visitor() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getWorkstageVisitId() {
        return workstageVisitId;
    }

    public void setWorkstageVisitId(int workstageVisitId) {
        this.workstageVisitId = workstageVisitId;
    }

    public int getIsSigned() {
        return isSigned;
    }

    public void setIsSigned(int isSigned) {
        this.isSigned = isSigned;
    }

    public int getIsPrinted() {
        return isPrinted;
    }

    public void setIsPrinted(int isPrinted) {
        this.isPrinted = isPrinted;
    }

    public int getPrintedNum() {
        return printedNum;
    }

    public void setPrintedNum(int printedNum) {
        this.printedNum = printedNum;
    }


    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eight fields in a fixed order; the boolean goes as one byte, 1 for true and 0 for
     * false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.mobile);
        dest.writeInt(this.workstageVisitId);
        dest.writeInt(this.isSigned);
        dest.writeInt(this.isPrinted);
        dest.writeInt(this.printedNum);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads back in exactly the writing order; swapping any two int reads, e.g. id and
     * workstageVisitId, would silently put values in the wrong fields.
     */
    protected Visitor(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.mobile = in.readString();
        this.workstageVisitId = in.readInt();
        this.isSigned = in.readInt();
        this.isPrinted = in.readInt();
        this.printedNum = in.readInt();
        this.isSelected = in.readByte() != 0;
    }

    public static final Creator<Visitor> CREATOR = new Creator<Visitor>() {
        @Override
        public Visitor createFromParcel(Parcel source) {
            return new Visitor(source);
        }

        @Override
        public Visitor[] newArray(int size) {
            return new Visitor[size];
        }
    };
}
