/*
 * Runs one FTP session end to end: MyFtpd's static root field is pointed at a temporary folder by
 * reflection, a loopback control connection is handed to a MyFtpd thread, and commands go over
 * that socket. Transfers use active mode: the test owns a listening data socket, announces it with
 * PORT and accepts the server's connection after each 150 reply. Replies are checked in sequence,
 * so each step relies on the files and directory left by the one before.
 */
package edrm.apps.ftp;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A client session on localhost, against a server thread on a free port (main listens on 21).
 */
public class MyFtpdTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private BufferedReader in;
    private PrintWriter out;
    private ServerSocket data;

    private String cmd(String c) throws Exception {
        out.print(c + "\r\n");
        out.flush();
        return in.readLine();
    }

    private String port() throws Exception {
        int p = data.getLocalPort();
        // PORT gives the port as two bytes, high then low: 50000 goes out as 195,80, since
        // 195*256+80 = 50000.
        return cmd("PORT 127,0,0,1," + (p / 256) + "," + (p % 256));
    }

    /**
     * Reads until the server closes the data connection; the 226 reply after it is left for the
     * caller.
     */
    private String receive(String c) throws Exception {
        assertTrue(port().startsWith("200"));
        assertTrue(cmd(c).startsWith("150"));
        try (Socket ds = data.accept()) {
            return new String(ds.getInputStream().readAllBytes());
        }
    }

    @Test
    public void session() throws Exception {
        File root = tmp.getRoot();
        Files.writeString(new File(root, "a.txt").toPath(), "hello");
        new File(root, "sub").mkdir();
        // Setting the field with a null instance means root is static, so every session in this
        // JVM sees the temporary folder.
        Field f = MyFtpd.class.getDeclaredField("root");
        f.setAccessible(true);
        f.set(null, root);

        try (ServerSocket control = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            data = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
            // The client connects before accept is called; a backlog of 1 holds this one pending
            // connection.
            Socket client = new Socket(InetAddress.getLoopbackAddress(), control.getLocalPort());
            new MyFtpd(control.accept(), 1).start();
            in = new BufferedReader(new InputStreamReader(client.getInputStream()));
            out = new PrintWriter(client.getOutputStream());
            assertTrue(in.readLine().startsWith("220"));
            assertEquals("331 Password", cmd("USER alice"));
            assertEquals("230 User alice logged in.", cmd("PASS secret"));
            assertEquals("257 \"" + root.getAbsolutePath() + "\" is current directory", cmd("PWD"));

            String list = receive("LIST");
            assertTrue(in.readLine().startsWith("226"));
            // The listing itself is the failure message, so a mismatch shows what the server sent.
            assertTrue(list, list.contains("- a.txt") && list.contains("d sub"));

            assertEquals("hello", receive("RETR a.txt"));
            assertTrue(in.readLine().startsWith("226"));
            // A fresh PORT precedes the missing file's RETR, and the test expects 550 straight
            // away without accepting a data connection.
            assertTrue(port().startsWith("200"));
            assertEquals("550 File not found", cmd("RETR missing.txt"));

            // Filling up.txt first with longer text checks that STOR replaces the whole file; a
            // leftover tail would fail the equality below.
            Files.writeString(new File(root, "up.txt").toPath(), "an older, longer text");
            assertTrue(port().startsWith("200"));
            assertTrue(cmd("STOR up.txt").startsWith("150"));
            // The test reads 226 only after this try closes the data socket, which ends the
            // upload.
            try (Socket ds = data.accept(); OutputStream os = ds.getOutputStream()) {
                os.write("uploaded".getBytes());
            }
            assertTrue(in.readLine().startsWith("226"));
            assertEquals("uploaded", Files.readString(new File(root, "up.txt").toPath()));
            assertTrue(cmd("DELE up.txt").startsWith("250"));
            assertFalse(new File(root, "up.txt").exists());

            assertTrue(cmd("CWD sub").startsWith("250"));
            assertTrue(cmd("PWD").contains(new File(root, "sub").getAbsolutePath()));
            assertTrue(cmd("CDUP").startsWith("250"));
            // The quotes make the check exact, so a path under root such as sub cannot match.
            assertTrue(cmd("PWD").contains("\"" + root.getAbsolutePath() + "\""));
            assertTrue(cmd("QUIT").startsWith("221"));
            client.close();
            data.close();
        }
    }
}
