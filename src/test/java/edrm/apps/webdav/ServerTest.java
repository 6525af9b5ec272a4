/*
 * Starts one WebDAV server for the whole class: a free port is found by opening and closing a
 * ServerSocket, a resource factory from DavResourceFactoryFactory goes behind an HttpManager, and
 * Berry serves it through a MyXLightWebAdapter on that port. The tests speak HTTP/1.1 to it with
 * the JDK HttpClient and check status codes and the XML text of PROPFIND replies, while the last
 * test calls SeVeReAdapter directly with failing streams. All tests share one server and its data,
 * so files and folders made by one test stay for the others.
 */
package edrm.apps.webdav;

import static org.junit.Assert.*;

import com.bradmcevoy.http.HttpManager;
import com.ettrema.berry.Berry;
import com.ettrema.common.Service;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The WebDAV server joined as Server joins it (resource factory over SeVeReAdapter, HttpManager,
 * MyXLightWebAdapter, Berry), on a free port and without the graph window.
 */
public class ServerTest {
    private static Berry berry;
    private static String base;
    /**
     * Fixed to HTTP/1.1, so no HTTP/2 upgrade is tried and a body of unknown length goes chunked.
     */
    private static final HttpClient client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();

    @BeforeClass
    public static void start() throws Exception {
        int port;
        // Port 0 asks the system for a free port; the socket is closed again so the adapter can
        // bind it.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        DavResourceFactoryFactory rff = new DavResourceFactoryFactory();
        rff.init();
        List<Service> adapters = new ArrayList<Service>();
        adapters.add(new MyXLightWebAdapter(port));
        berry = new Berry(new HttpManager(rff.createResourceFactory()), adapters);
        berry.start();
        base = "http://localhost:" + port;
    }

    @AfterClass
    public static void stop() {
        berry.stop();
    }

    private static HttpResponse<String> send(String method, String path, String body, String... headers) throws Exception {
        // Every request has a body publisher, an empty string for GET, PROPFIND and MKCOL.
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(base + path))
            .method(method, HttpRequest.BodyPublishers.ofString(body))
            .expectContinue(method.equals("PUT")) // as curl -T uploads
            .timeout(java.time.Duration.ofSeconds(20));
        // Headers come as name, value pairs, as Builder.headers takes them; an odd count makes it
        // throw IllegalArgumentException.
        if (headers.length > 0) b.headers(headers);
        return client.send(b.build(), HttpResponse.BodyHandlers.ofString());
    }

    private static String list(String path) throws Exception {
        // Depth 1 returns the folder and its direct children; 207 is the WebDAV multistatus code.
        HttpResponse<String> r = send("PROPFIND", path, "", "Depth", "1");
        assertEquals(207, r.statusCode());
        return r.body();
    }

    @Test
    public void propfindListsAlicesFoldersAndFiles() throws Exception {
        String root = list("/");
        for (String f : new String[] {"file001", "file002", "file003", "file004"})
            assertTrue(f, root.contains("<D:href>/" + f + "</D:href>"));
        assertTrue(root.contains("<D:href>/dir001/</D:href>"));
        // file011 lies in dir001, so a depth 1 listing of the root must not reach it.
        assertFalse(root.contains("file011"));
        String dir = list("/dir001");
        assertTrue(dir.contains("<D:href>/dir001/file011</D:href>") && dir.contains("<D:href>/dir001/file012</D:href>"));
        // Depth 0 describes only the folder itself: marked as a collection, with none of its
        // children.
        String self = send("PROPFIND", "/dir001", "", "Depth", "0").body();
        assertTrue(self.contains("<D:collection/>") && !self.contains("file011"));
    }

    @Test
    public void getSendsContentAndMissesUnknownPaths() throws Exception {
        HttpResponse<String> r = send("GET", "/dir001/file011", "");
        assertEquals(200, r.statusCode());
        assertEquals("", r.body());
        assertEquals(404, send("GET", "/dir001/nothere", "").statusCode());
        // An unknown folder in the path gives 404 too, not only an unknown file.
        assertEquals(404, send("GET", "/nothere/file011", "").statusCode());
    }

    @Test
    public void putStoresTheBodyUnderTheFolder() throws Exception {
        assertEquals(201, send("PUT", "/dir001/put.txt", "some text").statusCode());
        assertEquals("some text", send("GET", "/dir001/put.txt", "").body());
        String dir = list("/dir001");
        // 9 is the byte length of "some text".
        assertTrue(dir.contains("<D:getcontentlength>9</D:getcontentlength>"));
        // split with limit -1 keeps trailing empty pieces, so 2 pieces means the href occurs
        // exactly once.
        assertEquals(dir, 2, dir.split("<D:href>/dir001/put.txt</D:href>", -1).length);
        // a second upload of the name writes a new version of the file
        assertEquals(201, send("PUT", "/dir001/put.txt", "other text").statusCode());
        assertEquals("other text", send("GET", "/dir001/put.txt", "").body());
        dir = list("/dir001");
        assertEquals(dir, 2, dir.split("<D:href>/dir001/put.txt</D:href>", -1).length);
        // 10 bytes is "other text", so the listing shows the newer version's length while the name
        // still occurs once.
        assertTrue(dir.contains("<D:getcontentlength>10</D:getcontentlength>"));
        // The file went into dir001 only, so the root listing must not show it.
        assertFalse(list("/").contains("put.txt"));
        // a body of unknown length is sent chunked, without Content-Length
        HttpRequest chunked = HttpRequest.newBuilder(URI.create(base + "/dir001/chunked.txt"))
            .PUT(HttpRequest.BodyPublishers.ofInputStream(() -> new ByteArrayInputStream("chunked text".getBytes()))).build();
        // ofInputStream has no known length, so over HTTP/1.1 the client sends the body chunked;
        // the GET after it checks that all of it was stored.
        assertEquals(201, client.send(chunked, HttpResponse.BodyHandlers.ofString()).statusCode());
        assertEquals("chunked text", send("GET", "/dir001/chunked.txt", "").body());
    }

    @Test
    public void mkcolAddsAFolder() throws Exception {
        // The new folder then lists with a trailing slash, as other collections do.
        assertEquals(201, send("MKCOL", "/made", "").statusCode());
        assertTrue(list("/").contains("<D:href>/made/</D:href>"));
        // An empty new folder still answers a depth 1 PROPFIND with 207.
        assertEquals(207, send("PROPFIND", "/made", "", "Depth", "1").statusCode());
        assertEquals(201, send("MKCOL", "/dir001/inner", "").statusCode());
        assertTrue(list("/dir001").contains("<D:href>/dir001/inner/</D:href>"));
        assertFalse(list("/").contains("inner"));
    }

    @Test
    public void brokenTransfersAreErrors() throws Exception {
        // Called directly, without HTTP, so the failing streams reach sendContent and
        // createNewFile unchanged.
        DavResource file = SeVeReAdapter.child(SeVeReAdapter.getRoot(), "file001");
        // OutputStream's array writes fall back on write(int), so every write path throws, and so
        // does flush.
        OutputStream closed = new OutputStream() {
            public void write(int b) throws IOException { throw new IOException("connection reset"); }
            public void flush() throws IOException { throw new IOException("connection reset"); }
        };
        try {
            SeVeReAdapter.sendContent(file, closed);
            fail("download reported as sent");
        } catch (Exception e) {
            // The catch takes any Exception so a wrong type fails this assert; fail throws an
            // AssertionError, an Error, so it is not caught here.
            assertTrue(e instanceof IOException);
        }
        InputStream broken = new InputStream() {
            public int read() throws IOException { throw new IOException("connection reset"); }
        };
        try {
            // The stream throws on its first read, before any of the announced 10 bytes arrives;
            // only an IOException lets the test pass.
            SeVeReAdapter.createNewFile(SeVeReAdapter.getRoot(), "broken.txt", broken, 10L, null);
            fail("upload reported as stored");
        } catch (IOException e) {
        }
    }
}
