/*
 * Lazily creates one shared CommonService whose CommonApi proxy comes from HttpManager's
 * commonRetrofit. Both methods send CommonParams.getCommonParams as the query and hand back the
 * Retrofit Observable, so no request runs until a caller subscribes.
 */
package com.lanlarex.pad.net.api;

import cn.lanlarex.urhttp.HttpManager;
import com.lanlarex.pad.net.CommonParams;
import com.lanlarex.pad.api.CommonApi;

import java.util.Map;

public class CommonService {

    private static volatile CommonService instance = null;

    private CommonApi api;

    private CommonService() {
        api = HttpManager.getInstance().commonRetrofit.create(CommonApi.class);
    }

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static CommonService getInstance() {
        if (instance == null) {
            synchronized (CommonService.class) {
                if (instance == null) {
                    instance = new CommonService();
                }
            }
        }
        return instance;
    }

    public rx.Observable getNationalCodes() {
        Map<String, String> map = CommonParams.getCommonParams();
        return api.getNationalCodes(map);
    }

    public rx.Observable<String> getAndroidPadPage() {
        Map<String, String> map = CommonParams.getCommonParams();
        return api.getAndroidPadPage(map);
    }
}
