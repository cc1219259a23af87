/*
 * Masks every character except the first and last of strings longer than six characters.
 */
package cn.lanlarex.businessbase.util;

import android.text.TextUtils;

public class StringMasker {

    /**
     * 手机号码中间位马赛克
     */
    public static String maskMiddle(String orignalStr) {
        //参数为空，返回空串
        if(TextUtils.isEmpty(orignalStr)) {
            orignalStr = "";
        } else if (orignalStr.length() > 6) {
            StringBuilder maskedStr = new StringBuilder();
            for (int i = 0; i < orignalStr.length(); i++) {
                char c = orignalStr.charAt(i);
                if (i < 1 || i >= orignalStr.length() - 1) { //中间前后的* 可以电话中间位置，也可以根据实际需求修改
                    maskedStr.append(c);
                } else {
                    maskedStr.append('*');
                }
            }
            orignalStr = maskedStr.toString();
        }
        return orignalStr;
    }

}
