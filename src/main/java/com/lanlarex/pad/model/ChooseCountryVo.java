/*
 * Parcelable group of national code entries under one sort key string, written as the string
 * followed by a typed list of NationalCodeListVo.
 */
package com.lanlarex.pad.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChooseCountryVo implements Parcelable {
    private String sorted;

    public String getSorted() {
        return sorted;
    }

    public void setSorted(String sorted) {
        this.sorted = sorted;
    }

    public List<NationalCodeListVo> getNationalCodeList() {
        return nationalCodeList;
    }

    public void setNationalCodeList(List<NationalCodeListVo> nationalCodeList) {
        this.nationalCodeList = nationalCodeList;
    }

    /**
     * Elements are parcelled with their own writeToParcel and rebuilt through
     * NationalCodeListVo.CREATOR, so that type must stay Parcelable.
     */
    private List<NationalCodeListVo> nationalCodeList;

    public ChooseCountryVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sorted);
        // A null list writes a -1 length marker, and createTypedArrayList turns it back into null
        // rather than an empty list.
        dest.writeTypedList(this.nationalCodeList);
    }

    protected ChooseCountryVo(Parcel in) {
        this.sorted = in.readString();
        this.nationalCodeList = in.createTypedArrayList(NationalCodeListVo.CREATOR);
    }

    public static final Creator<ChooseCountryVo> CREATOR = new Creator<ChooseCountryVo>() {
        @Override
        public ChooseCountryVo createFromParcel(Parcel source) {
            return new ChooseCountryVo(source);
        }

        @Override
        public ChooseCountryVo[] newArray(int size) {
            return new ChooseCountryVo[size];
        }
    };
}
