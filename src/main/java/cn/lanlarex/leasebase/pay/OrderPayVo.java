/*
 * Parcelable order summary carrying what the pay screen shows and charges: id, display texts,
 * image, creation time, three amounts and an optional paying company. Fields cross the Parcel in
 * one fixed order: writeToParcel writes them and the Parcel constructor reads them back. The
 * amounts travel as Serializable BigDecimals and payCompany as a nested CompanyVo.
 */
package cn.lanlarex.leasebase.pay;

import android.os.Parcel;
import android.os.Parcelable;

import cn.lanlarex.businessbase.beans.CompanyVo;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

/**
 * The order OrderPayActivity pays, passed as the extra "OrderPayVo".
 */
@Getter
@Setter
public class OrderPayVo implements Parcelable {
    private long id;
    private String name;            //会议室名字 or 办公室名字
    private String desc;            //预订时间
    private String imgUrl;
    private long createTime;        //下单时间，毫秒
    private BigDecimal shouldPay;   //应付
    private BigDecimal couponPay;   //优惠券抵扣
    private BigDecimal totalPay;    //实付
    private CompanyVo payCompany;   //null 为个人支付

    public OrderPayVo() {
    }

    /**
     * The read order must mirror writeToParcel: a long, three strings, a long, three
     * serializables, then a parcelable; a mismatch shifts every later field.
     */
    protected OrderPayVo(Parcel in) {
        id = in.readLong();
        name = in.readString();
        desc = in.readString();
        imgUrl = in.readString();
        createTime = in.readLong();
        shouldPay = (BigDecimal) in.readSerializable();
        couponPay = (BigDecimal) in.readSerializable();
        totalPay = (BigDecimal) in.readSerializable();
        // CompanyVo's class loader is passed so the nested object's CREATOR can be found; a null
        // payCompany, meaning personal payment, is read back as null.
        payCompany = in.readParcelable(CompanyVo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(imgUrl);
        dest.writeLong(createTime);
        dest.writeSerializable(shouldPay);
        dest.writeSerializable(couponPay);
        dest.writeSerializable(totalPay);
        // A null payCompany is written as a null marker, so a personal payment survives the round
        // trip.
        dest.writeParcelable(payCompany, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderPayVo> CREATOR = new Creator<OrderPayVo>() {
        @Override
        public OrderPayVo createFromParcel(Parcel in) {
            return new OrderPayVo(in);
        }

        @Override
        public OrderPayVo[] newArray(int size) {
            return new OrderPayVo[size];
        }
    };
}
