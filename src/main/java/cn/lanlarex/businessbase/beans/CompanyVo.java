/*
 * Parcelable holder for a company payment option: its name, an account authorization flag and the
 * remaining time coin as text. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so adding a field means changing both together. CREATOR lets Android
 * rebuild the object, for example when it is nested inside OrderPayVo.
 */
package cn.lanlarex.businessbase.beans;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;
import lombok.Setter;

/**
 * A company the user can pay for an order with.
 */
@Getter
@Setter
public class CompanyVo implements Parcelable {
    private String name;
    private int accountAuth;    //企业账户授权 0可用时间币 1不可用
    private String countTime;   //剩余时间币

    public CompanyVo() {
    }

    /**
     * Must mirror writeToParcel, which writes a string, an int, then a string; a mismatch shifts
     * every later value.
     */
    protected CompanyVo(Parcel in) {
        name = in.readString();
        accountAuth = in.readInt();
        countTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(accountAuth);
        dest.writeString(countTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CompanyVo> CREATOR = new Creator<CompanyVo>() {
        @Override
        public CompanyVo createFromParcel(Parcel in) {
            return new CompanyVo(in);
        }

        @Override
        public CompanyVo[] newArray(int size) {
            return new CompanyVo[size];
        }
    };
}
