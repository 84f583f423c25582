/*
 * Starts the local video server on a free port and checks it over real HTTP. A file under the
 * app's files directory, requested by its absolute path, is served whole as video/mp4. A missing
 * file or a file outside that directory gets 404, and after Stop nothing answers.
 * LocalVideoServerControl holds one static server, so the After method stops it after each test,
 * and a second start on the same port keeps that server.
 */
package com.zenvorio.thirdparty.localvideoserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalVideoServerTest {

    @After
    public void stop() {
        LocalVideoServerControl.Stop();
    }

    /**
     * Only opens the connection; the request goes out when the caller first reads the response
     * code or the body.
     */
    private static HttpURLConnection get(int port, String path) throws IOException {
        return (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
    }

    private static byte[] body(HttpURLConnection connection) throws IOException {
        // Responses of 400 and up keep their body on the error stream, so 404 pages are read from
        // there.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void streamsAppFilesByAbsolutePathAnd404sTheRest() throws IOException {
        int port;
        // Binding port 0 lets the system pick a free port, and closing the socket at once leaves
        // that port for the server to bind.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        LocalVideoServerControl.StartByStrPort(String.valueOf(port));
        LocalVideoServer server = LocalVideoServerControl.m_LocalVideoServer;
        // A second start while a server runs keeps the same instance.
        LocalVideoServerControl.Start(port);
        assertSame(server, LocalVideoServerControl.m_LocalVideoServer);

        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[]{0, 1, 2, 3, 4});
        // This file is made by createTempFile, not under getFilesDir(), so it is expected to get
        // 404 although it exists.
        File outside = File.createTempFile("clip", ".mp4");
        Files.write(outside.toPath(), new byte[]{5});
        HttpURLConnection ok = get(port, video.getAbsolutePath());
        assertEquals(200, ok.getResponseCode());
        assertEquals("video/mp4", ok.getContentType());
        assertArrayEquals(new byte[]{0, 1, 2, 3, 4}, body(ok));

        HttpURLConnection missing = get(port, video.getAbsolutePath() + ".gone");
        assertEquals(404, missing.getResponseCode());
        assertTrue(new String(body(missing), StandardCharsets.UTF_8).contains("Sorry, Can't Found the page!"));
        assertEquals(404, get(port, outside.getAbsolutePath()).getResponseCode());

        LocalVideoServerControl.Stop();
        assertNull(LocalVideoServerControl.m_LocalVideoServer);
        // After Stop the connection must be refused, so the IOException is the passing outcome.
        try {
            get(port, video.getAbsolutePath()).getResponseCode();
            fail("the server still answers after Stop");
        } catch (IOException expected) {
            // refused: nothing listens any more
        }
    }

    @Test
    public void portThatIsNotANumberStartsNothing() {
        // A port string that does not parse as a number leaves no server at all.
        LocalVideoServerControl.StartByStrPort("80a");
        assertNull(LocalVideoServerControl.m_LocalVideoServer);
    }
}
