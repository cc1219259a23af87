/*
 * Parcelable value object made of three strings, which are written and read in the same fixed
 * order so that it can be nested in another Parcelable.
 */
package com.lanlarex.pad.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;
import lombok.Setter;

/**
 * One national dialling code with its region name in Chinese and English. Parcelled inside
 * ChooseCountryVo.
 */
@Getter
@Setter
public class NationalCodeListVo implements Parcelable {

    private String nationalCode;
    private String region;
    private String regionEn;

    /**
     * Leaves every field null until a setter fills it.
     */
    public NationalCodeListVo() {
    }

    /**
     * Reads nationalCode, region, regionEn in the order they were written. Because all three are
     * strings, a mismatch would swap values without any error.
     */
    protected NationalCodeListVo(Parcel in) {
        this.nationalCode = in.readString();
        this.region = in.readString();
        this.regionEn = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nationalCode);
        dest.writeString(this.region);
        dest.writeString(this.regionEn);
    }

    /**
     * Android uses this to rebuild the objects, alone or as arrays, when the enclosing Parcel is
     * read.
     */
    public static final Creator<NationalCodeListVo> CREATOR = new Creator<NationalCodeListVo>() {
        @Override
        public NationalCodeListVo createFromParcel(Parcel source) {
            return new NationalCodeListVo(source);
        }

        @Override
        public NationalCodeListVo[] newArray(int size) {
            return new NationalCodeListVo[size];
        }
    };
}
