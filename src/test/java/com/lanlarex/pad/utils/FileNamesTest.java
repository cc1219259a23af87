/*
 * Checks that buildCacheName gives 32 lowercase hex digits plus the last path segment's extension.
 * The query is ignored, so "?v=1.2" still yields .apk, and a segment with no extension gets no
 * suffix.
 */
package com.lanlarex.pad.utils;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FileNamesTest {

    @Test
    public void theCacheNameKeepsOnlyTheLastSegmentsExtension() {
        assertTrue(FileNames.buildCacheName("http://pad.example/download/urwork_pad_1.apk?v=1.2").matches("[0-9a-f]{32}\\.apk"));
        assertTrue(FileNames.buildCacheName("http://pad.example/images/avatar").matches("[0-9a-f]{32}"));
    }
}
