/*
 * Reports connectivity through ConnectivityManager. isNetworkAvailable scans every network for a
 * CONNECTED state, while getNetworkType classifies only the active network as wifi, one of two
 * mobile kinds, or noneNet.
 */
package cn.lanlarex.www.fix;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * 判断网络可用性
     * @uses 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A single CONNECTED entry of any type is enough to return true; a null array counts as
        // unavailable.
        NetworkInfo[] info = connectMgr.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
    /**网络类型**/

    public enum NetworkType {

        wifi,
        CMNET,
        CMWAP,
        noneNet;
    }

    /**判断网络类型**/
    public static NetworkType getNetworkType(Context ctx) {
        ConnectivityManager connectMgr =
                (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        if (info == null) {
            return NetworkType.noneNet;
        }
        int nType = info.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {

            // 移动网络的附加信息可能为空
            String extraInfo = info.getExtraInfo();
            // Mobile networks whose extra info is missing or is anything other than "cmnet"
            // (compared case-insensitively) are all reported as CMWAP.
            if (extraInfo != null && extraInfo.toLowerCase().equals("cmnet")) {
                return NetworkType.CMNET;
            } else {
                return NetworkType.CMWAP;
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.wifi;
        } else {
            // Any other active type, such as ethernet, is reported as noneNet even when it is
            // connected.
            return NetworkType.noneNet;
        }
    }
}
