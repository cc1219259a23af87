package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The stub server over real HTTP: login of a bound and an unbound pad, and saveVisit ids. */
public class StubServerTest {

    private final StubServer server = new StubServer();

    @Before
    public void start() throws Exception {
        server.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setRequestProperty("Cookie", "wuid=test-wuid");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    @Test
    public void loginAndSaveVisit() throws Exception {
        JsonObject bound = post("pad/login", "padNo=PAD-0001&lang=en");
        assertEquals(200, bound.get("code").getAsInt());
        assertEquals(101, bound.getAsJsonObject("data").get("workstageId").getAsInt());
        assertEquals("Wangjing SOHO Workstage", bound.getAsJsonObject("data").get("workstageName").getAsString());

        JsonObject unbound = post("pad/login", "padNo=PAD-0004&lang=en");
        assertEquals(-101, unbound.get("code").getAsInt());
        assertTrue(unbound.get("data").isJsonNull());

        int first = post("pad/saveVisit", "name=Ann&mobile=13800000000&lang=zh_CN").getAsJsonObject("data").get("visitId").getAsInt();
        int second = post("pad/saveVisit", "name=Bob&mobile=13800000001&lang=zh_CN").getAsJsonObject("data").get("visitId").getAsInt();
        assertTrue(second > first);
        assertEquals("Bob", server.getVisits().get(1).fields.get("name"));
        assertEquals("test-wuid", server.getRequests().get(0).wuid);
        assertEquals("en", server.getRequests().get(0).lang);
    }
}
