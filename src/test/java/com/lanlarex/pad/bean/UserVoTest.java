/*
 * Checks two UserVo rules with plain JUnit and no Robolectric: reading JSON through the app's
 * shared Gson, and the equality that hash sets use.
 */
package com.lanlarex.pad.bean;

import static org.junit.Assert.assertEquals;

import cn.lanlarex.www.utils.GsonUtil;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

public class UserVoTest {

    @Test
    public void anObjectWhereANameIsExpectedReadsAsEmptyAndTheFieldsAfterItStillRead() {
        // realname holds a JSON object where a string is expected. The assertions require it to
        // read as an empty string while id and mobile, which come after it, are still read.
        UserVo user = GsonUtil.getGson().fromJson("{\"realname\":{\"first\":\"Li\"},\"id\":7,\"mobile\":\"13800000000\"}", UserVo.class);
        assertEquals("", user.getRealname());
        assertEquals(7, user.getId());
        assertEquals("13800000000", user.getMobile());
    }

    @Test
    public void usersThatAreEqualAreKeptOnceInASet() {
        UserVo byId = new UserVo();
        byId.setId(7);
        byId.setMobile("13800000000");
        UserVo sameId = new UserVo();
        sameId.setId(7);
        UserVo byMobile = new UserVo();
        byMobile.setMobile("13900000000");
        UserVo sameMobile = new UserVo();
        sameMobile.setMobile("13900000000");
        // The set is expected to hold two users, so byId and sameId (both id 7, only one with a
        // mobile) count as equal, and so do byMobile and sameMobile (same mobile, no id set).
        assertEquals(2, new HashSet<>(Arrays.asList(byId, sameId, byMobile, sameMobile)).size());
    }
}
