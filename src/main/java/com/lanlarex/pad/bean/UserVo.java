/*
 * Models a user profile with integer codes for its enumerated fields. It keeps the current user as
 * Gson JSON in the "user_sp" preferences under "user_info", and it passes users between Android
 * components as a Parcelable. Equality and hashing look only at id, falling back to mobile when
 * both ids are 0, so two objects with different names or tokens can still be equal.
 */
package com.lanlarex.pad.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.lanlarex.www.utils.GsonUtil;
import cn.lanlarex.www.utils.PrefsUtil;

import java.util.ArrayList;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UserVo implements Parcelable {

    /**
     * Values for companyIdentity, which defaults to USER_ORDINARY_TYPE.
     */
    public static final int USER_OFFICIAL_TYPE = 3; //正式用户类型
    public static final int USER_ORDINARY_TYPE = 1; //普通用户

    /**
     * 入驻类型 0退房 1入驻未结算 2结算中 3已结算
     */
    public static final int USER_ENTER_TYPE_CHECKOUT = 0;
    /**
     * Codes for enterType.
     */
    public static final int USER_ENTER_TYPE_NOSETTLED = 1;
    public static final int USER_ENTER_TYPE_TO_BE_SETTLED = 2;
    public static final int USER_ENTER_TYPE_SETTLED = 3;

    /**
     * 用户性别
     */
    public static final int USER_SEX_OTHER = 0; //其他
    /**
     * Codes stored in sex.
     */
    public static final int USER_SEX_MAN = 1;   //男
    public static final int USER_SEX_WOMAN = 2; //女

    /**
     * 证件类型
     */
    public static final int USER_IDCARDTYPE_OTHER = 0;  //其他
    /**
     * Codes stored in idCardType.
     */
    public static final int USER_IDCARDTYPE_SFZ = 1;    //身份证
    public static final int USER_IDCARDTYPE_HZ = 2;     //护照

    /**
     * 血型
     */
    public static final int USER_BLOOD_TYPE_O = 0;
    public static final int USER_BLOOD_TYPE_A = 1;
    public static final int USER_BLOOD_TYPE_B = 2;
    public static final int USER_BLOOD_TYPE_AB = 3;

    /**
     * 用户完善状态
     */
    public static final int USER_COMPLETE_NO = 0;
    /**
     * Codes stored in complete.
     */
    public static final int USER_COMPLETE_YES = 1;

    /**
     * 用户来源
     */
    public static final int USER_LOCAL_OTHER = 0;
    public static final int USER_LOCAL_PC = 1;
    public static final int USER_LOCAL_MOBILE = 2;
    public static final int USER_LOCAL_IOS = 3;
    public static final int USER_LOCAL_ANDROID = 4;// android
    public static final int USER_LOCAL_QIANLIMA = 5;// qianlima
    public static final int USER_LOCAL_PCCW = 6;
    public static final int USER_LOCAL_BOSS = 7;

    /**
     * 是否为会员用户
     */
    public static final int GROUP_GOLD = 1;
    /**
     * Values for groupIdentity, whose default is GROUP_MEMBER.
     */
    public static final int GROUP_MANAGER = 2;
    public static final int GROUP_MEMBER = 3;

    /**
     * 用户芝麻分状态
     */
    public static final int USER_ZHIMA_STATUS_UNAUTHORIZED = 0; //未授权
    /**
     * Values for zhimaStatus, whose default is USER_ZHIMA_STATUS_UNAUTHORIZED.
     */
    public static final int USER_ZHIMA_STATUS_GREATER_THAN = 1; //正式≥1000分
    public static final int USER_ZHIMA_STATUS_LESS_THAN = 2;    //测试<1000分

    private int id;
    private String username;
    private String realname;
    private String nickname;
    private String email;
    private String mobile;
    private String nationalCode;
    private boolean ireporter;      //是否为媒体用户
    private String manager;         //个人介绍
    private int sex;
    private String birthday;
    private String bloodType;
    private String cardNumber;
    private int idCardType;
    private String idCard;          //身份证号
    private String headImage;       //用户头像
    private int enterType;          //入住类型 0离房 1入住
    private String ireporterUrl;
    private String strConstellation; //星座
    private String backgroundImg;   //背景图
    private String backgroundImgUrl;
    private String uuid;
    private String summary;
    private int type;               //用户等级
    private ArrayList<String> workstageIds;
    private ArrayList<String> workstageNames;
    private ArrayList<String> corpDuties;
    /**
     * Because the class has a no-arg constructor, Gson runs the field initializers before filling
     * in the JSON values, so stored JSON without headImageUrl still yields an empty string rather
     * than null.
     */
    private String headImageUrl = "";
    private long followCnt;         //关注数
    private boolean beFollowed;     //是否被当前登录用户关注
    private String pinyinRealname;  //真名拼音
    private int complete;           //用户是否完善信息 0否； 1是
    private String token;               //解析分享id token
    private boolean member;         //是否为会员用户
    private int constellation;      //星座
    private String strSex;          //用户性别 男 女 其它
    /**
     * These defaults (3, 1, 1 and 0) survive a Gson parse of JSON that lacks the keys, but the
     * Parcel constructor always replaces them with the values that were written.
     */
    private int groupIdentity = GROUP_MEMBER;   //身份信息 1、GOLD   2、MANAGER     3、MEMBER
    private int companyIdentity = USER_ORDINARY_TYPE;      //身份信息 1、普通用户 3、正式用户
    private int accountAuth = 1;    //是否实名认证 1、未实名认证   2、实名认证
    private int zhimaStatus = USER_ZHIMA_STATUS_UNAUTHORIZED;   //用户芝麻分状态 0未授权；1正式≥1000分；2测试<1000分
    private int flag = 0;           //找回密码标记

    /**
     * Gson uses this constructor to build instances with the field defaults above, and callers use
     * it before filling in fields through the Lombok setters.
     */
    public UserVo() {
    }

    /**
     * 当前登录的用户，未保存时为 null
     */
    public static UserVo get(Context context) {
        // Each call parses a new object, so edits to a returned user reach storage only through
        // save.
        String json = (String) PrefsUtil.getValue(context, "user_sp", "user_info", "");
        return GsonUtil.getGson().fromJson(json, UserVo.class);
    }

    public static void save(Context context, UserVo userVo) {
        // Replaces the single stored user; Gson writes a null userVo as the JSON literal null,
        // which get then parses back to null.
        PrefsUtil.putValue(context, "user_sp", "user_info", GsonUtil.getGson().toJson(userVo));
    }

    public boolean getBeFollowed() {
        return beFollowed;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserVo)) {
            return false;
        }
        UserVo userVo = (UserVo) o;
        if (id == userVo.id) {
            // 两者都没有 id 时按手机号比较
            if (id == 0 && userVo.id == 0) {
                // Inside this branch both ids are equal, so the check reduces to both being 0;
                // TextUtils.equals treats two null mobiles as equal, so two users with neither an
                // id nor a mobile compare equal.
                if (!TextUtils.equals(mobile, userVo.mobile)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Matches equals: the id, or the mobile when there is no id.
     */
    @Override
    public int hashCode() {
        // For example, id 7 hashes to 7, and a user without an id hashes to its mobile's hash, or
        // to 0 when it has no mobile; equal users therefore always share a hash.
        return id != 0 ? id : (mobile == null ? 0 : mobile.hashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes every field in declaration order, with booleans going out as one byte each (1 or
        // 0). The Parcel constructor must read in exactly this order, so a new field needs a
        // matching line in both places.
        dest.writeInt(this.id);
        dest.writeString(this.username);
        dest.writeString(this.realname);
        dest.writeString(this.nickname);
        dest.writeString(this.email);
        dest.writeString(this.mobile);
        dest.writeString(this.nationalCode);
        dest.writeByte(this.ireporter ? (byte) 1 : (byte) 0);
        dest.writeString(this.manager);
        dest.writeInt(this.sex);
        dest.writeString(this.birthday);
        dest.writeString(this.bloodType);
        dest.writeString(this.cardNumber);
        dest.writeInt(this.idCardType);
        dest.writeString(this.idCard);
        dest.writeString(this.headImage);
        dest.writeInt(this.enterType);
        dest.writeString(this.ireporterUrl);
        dest.writeString(this.strConstellation);
        dest.writeString(this.backgroundImg);
        dest.writeString(this.backgroundImgUrl);
        dest.writeString(this.uuid);
        dest.writeString(this.summary);
        dest.writeInt(this.type);
        // A null list is written as a length marker that createStringArrayList reads back as null,
        // so null lists survive the round trip.
        dest.writeStringList(this.workstageIds);
        dest.writeStringList(this.workstageNames);
        dest.writeStringList(this.corpDuties);
        dest.writeString(this.headImageUrl);
        dest.writeLong(this.followCnt);
        dest.writeByte(this.beFollowed ? (byte) 1 : (byte) 0);
        dest.writeString(this.pinyinRealname);
        dest.writeInt(this.complete);
        dest.writeString(this.token);
        dest.writeByte(this.member ? (byte) 1 : (byte) 0);
        dest.writeInt(this.constellation);
        dest.writeString(this.strSex);
        dest.writeInt(this.groupIdentity);
        dest.writeInt(this.companyIdentity);
        dest.writeInt(this.accountAuth);
        dest.writeInt(this.zhimaStatus);
        dest.writeInt(this.flag);
    }

    protected UserVo(Parcel in) {
        // Reads by position; skipping or swapping one line here shifts every later field and
        // corrupts the rest of the object.
        this.id = in.readInt();
        this.username = in.readString();
        this.realname = in.readString();
        this.nickname = in.readString();
        this.email = in.readString();
        this.mobile = in.readString();
        this.nationalCode = in.readString();
        this.ireporter = in.readByte() != 0;
        this.manager = in.readString();
        this.sex = in.readInt();
        this.birthday = in.readString();
        this.bloodType = in.readString();
        this.cardNumber = in.readString();
        this.idCardType = in.readInt();
        this.idCard = in.readString();
        this.headImage = in.readString();
        this.enterType = in.readInt();
        this.ireporterUrl = in.readString();
        this.strConstellation = in.readString();
        this.backgroundImg = in.readString();
        this.backgroundImgUrl = in.readString();
        this.uuid = in.readString();
        this.summary = in.readString();
        this.type = in.readInt();
        this.workstageIds = in.createStringArrayList();
        this.workstageNames = in.createStringArrayList();
        this.corpDuties = in.createStringArrayList();
        this.headImageUrl = in.readString();
        this.followCnt = in.readLong();
        this.beFollowed = in.readByte() != 0;
        this.pinyinRealname = in.readString();
        this.complete = in.readInt();
        this.token = in.readString();
        this.member = in.readByte() != 0;
        this.constellation = in.readInt();
        this.strSex = in.readString();
        this.groupIdentity = in.readInt();
        this.companyIdentity = in.readInt();
        this.accountAuth = in.readInt();
        this.zhimaStatus = in.readInt();
        this.flag = in.readInt();
    }

    /**
     * Android finds this static CREATOR by name to rebuild UserVo objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<UserVo> CREATOR = new Parcelable.Creator<UserVo>() {
        @Override
        public UserVo createFromParcel(Parcel source) {
            return new UserVo(source);
        }

        @Override
        public UserVo[] newArray(int size) {
            return new UserVo[size];
        }
    };
}
