/*
 * Parcelable coupon that carries only the amount to deduct. The BigDecimal crosses the Parcel as a
 * Serializable, so a null price comes back as null and the value keeps its scale, for example
 * 10.50 stays 10.50.
 */
package cn.lanlarex.businessbase.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

/**
 * A coupon chosen for an order; its price is deducted from the amount to pay.
 */
@Getter
@Setter
public class CouponVo implements Parcelable {
    private BigDecimal price;

    public CouponVo() {
    }

    protected CouponVo(Parcel in) {
        // The cast matches the writeSerializable call in writeToParcel.
        price = (BigDecimal) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CouponVo> CREATOR = new Creator<CouponVo>() {
        @Override
        public CouponVo createFromParcel(Parcel in) {
            return new CouponVo(in);
        }

        @Override
        public CouponVo[] newArray(int size) {
            return new CouponVo[size];
        }
    };
}
