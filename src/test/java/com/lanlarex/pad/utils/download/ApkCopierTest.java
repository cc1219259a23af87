package com.lanlarex.pad.utils.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanlarex.pad.utils.download.http.ApkCopier;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApkCopierTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void downloadsTheFileReportingProgressThenSuccess() throws Exception {
        final byte[] apk = new byte[64 * 1024];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pad.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, apk.length);
                OutputStream out = exchange.getResponseBody();
                for (int i = 0; i < apk.length; i += 8192) {
                    out.write(apk, i, 8192);
                    out.flush();
                    try {
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                }
                out.close();
            }
        });
        server.start();
        final List<Message> messages = new ArrayList<Message>();
        Handler ui = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        };
        try {
            DownloadClient client = new DownloadClient(folder.getRoot().getPath(), "pad.apk", ui);
            new ApkCopier().copy("http://127.0.0.1:" + server.getAddress().getPort() + "/pad.apk", client);
            long deadline = System.currentTimeMillis() + 10000;
            while (!has(messages, 540) && !has(messages, 542) && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            server.stop(0);
        }

        assertFalse("download failed", has(messages, 542));
        File target = new File(folder.getRoot(), "pad.apk");
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
        boolean progress = false;
        for (Message m : messages) {
            if (m.what == 539) {
                progress = true;
                assertTrue(m.arg1 >= 0 && m.arg1 <= 100);
            }
            if (m.what == 538 || m.what == 540) {
                assertEquals(target, m.obj);
            }
        }
        assertTrue("no progress reported", progress);
        assertTrue(has(messages, 538));
    }

    private static boolean has(List<Message> messages, int what) {
        for (Message m : messages) {
            if (m.what == what) {
                return true;
            }
        }
        return false;
    }
}
