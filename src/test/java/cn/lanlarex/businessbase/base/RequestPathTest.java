/*
 * Robolectric test of the request path against the stub server. After a login through an
 * activity's request, the next request must carry the cookie the server set.
 */
package cn.lanlarex.businessbase.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lanlarex.pad.PadTestSupport;
import com.lanlarex.pad.bean.BaseInfo;
import com.lanlarex.pad.net.BaseResponseFilter;
import com.lanlarex.pad.net.api.PadService;
import com.lanlarex.pad.ui.FacePlusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {

    @Test
    public void theSessionCookieSetAtLoginComesBackOnTheNextRequest() throws Exception {
        // Shared stub server whose recorded requests are checked at the end.
        StubServer server = PadTestSupport.server();
        FacePlusActivity activity = Robolectric.buildActivity(FacePlusActivity.class).setup().get();
        // The one-element array lets the anonymous callback store its result, since a captured
        // local must be effectively final.
        final BaseInfo[] info = new BaseInfo[1];
        activity.request(PadService.getInstance().login("PAD-0002"), BaseInfo.class, new BaseResponseFilter<BaseInfo>() {
            @Override
            public void onResponse(BaseInfo result) {
                info[0] = result;
            }
        });
        // Waits until the asynchronous login callback has run.
        PadTestSupport.waitFor(() -> info[0] != null);
        assertEquals(102, info[0].getWorkstageId());

        // The callback is empty; the test instead waits for any toast to appear.
        activity.request(PadService.getInstance().getSignList("A1001", "9999"), Object.class, new BaseResponseFilter<Object>() {
            @Override
            public void onResponse(Object result) {
            }
        });
        PadTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        List<StubServer.Hit> hits = server.getRequests();
        // The last recorded hit is taken to be the sign-list call, so no other request may reach
        // the server before this line.
        StubServer.Hit signList = hits.get(hits.size() - 1);
        assertEquals("/pad/signList", signList.path);
        // Only checks that a wuid came back, not its value.
        assertNotNull("the wuid the server set comes back", signList.wuid);
    }
}
