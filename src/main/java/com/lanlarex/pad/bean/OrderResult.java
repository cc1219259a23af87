/*
 * Carries a visit id and a booking id between Android components as a Parcelable, with Lombok
 * generating the getters and setters.
 */
package com.lanlarex.pad.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;
import lombok.Setter;

/**
 * 访问、预约单存储
 */
@Getter
@Setter
public class OrderResult implements Parcelable {

    private int visitId;
    private int bookingId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads visitId and then bookingId in this same order; an id that
        // was never set travels as its default, 0.
        dest.writeInt(this.visitId);
        dest.writeInt(this.bookingId);
    }

    public OrderResult() {
    }

    protected OrderResult(Parcel in) {
        this.visitId = in.readInt();
        this.bookingId = in.readInt();
    }

    public static final Parcelable.Creator<OrderResult> CREATOR = new Parcelable.Creator<OrderResult>() {
        @Override
        public OrderResult createFromParcel(Parcel source) {
            return new OrderResult(source);
        }

        @Override
        public OrderResult[] newArray(int size) {
            return new OrderResult[size];
        }
    };
}
