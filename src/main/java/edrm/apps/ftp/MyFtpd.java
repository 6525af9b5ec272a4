/*
 * Runs a minimal FTP server. main picks the served root, listens on port 21, and starts one MyFtpd
 * thread per accepted control connection, numbering them from 1. Each thread reads command lines,
 * matches them by prefix, and keeps its own current directory and data port. Every path a client
 * names goes through _createFile, which rejects targets whose canonical path lies outside the
 * static root. RETR, STOR and LIST open a new connection from the server to the client's address
 * on the port last set by PORT. root is static and is set once in main before any thread starts.
 */
package edrm.apps.ftp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class MyFtpd extends Thread
{
    private Socket incoming;
    private int counter;
    private static java.io.File root;

    public static void main(String argv[])
    {
    try
       {
       int lport = 21;
       // The served root is the first argument, or otherwise the first filesystem root that
       // File.listRoots reports.
       if (argv.length != 0)
        root = new java.io.File(argv[0]);
       else
        root = java.io.File.listRoots()[0];

       int clientNum = 1;
       ServerSocket s = new ServerSocket(lport);
       // The loop never ends on its own, and any exception from accept leaves main so that no
       // further clients are accepted.
       while (true)
          {
          Socket incoming = s.accept();
          new MyFtpd(incoming,clientNum).start();
          clientNum++;
          }
       }
    catch (Exception e) {e.printStackTrace();}
    }

    public MyFtpd(Socket i,int c)
    {
    incoming = i;
    counter = c;
    }

    /**
     * Resolves fname against dir and returns null when the result is outside root. For example,
     * with root /srv and dir /srv, "../etc" resolves to /etc, which gives null.
     */
    private java.io.File _createFile(java.io.File dir,String fname)
    {
    java.io.File f = new java.io.File(dir,fname);
    return _isUnderRoot(f) ? f : null;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. Adding the separator
     * stops /srv2 from matching root /srv. An IOException counts as outside.
     */
    private static boolean _isUnderRoot(java.io.File f)
    {
    try
       {
       String base = root.getCanonicalPath();
       String path = f.getCanonicalPath();
       if (path.equals(base))
        return true;
       if (!base.endsWith(java.io.File.separator))
        base = base + java.io.File.separator;
       return path.startsWith(base);
       }
    catch (IOException e)
       {
       return false;
       }
    }

    public void run()
    {
    String user = "";
    // p1 holds the data port, which is 1 until a PORT command sets it. p2 is only a scratch value
    // used while PORT is parsed.
    int p1 = 1;
    int p2 = 1;
    String hostname;
    System.out.println("root = \""+root.getAbsolutePath()+"\"");
    // Every session starts in root, and no command moves current outside it.
    java.io.File current = root;

    try
       {
       InetAddress inetAddress = incoming.getInetAddress();
       InetAddress.getLocalHost();
       // InetAddress.toString gives "name/address", so after the strip hostname holds the client's
       // literal IP, which is the target of every data connection.
       hostname = inetAddress.toString();
       // strip the leading "name/" part of the address text
       hostname = hostname.substring(hostname.indexOf("/")+1);
       System.out.println(this.getClass().getName() + " instance #" + counter +
                  " running on " + hostname);
       java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(incoming.getInputStream()));
       java.io.PrintWriter out = new java.io.PrintWriter(incoming.getOutputStream(),true);
       out.println("220 MyFtp server[JAVA FTP server written by A.Sample]ready.\r");
       boolean quit = false;
       while (!quit)
       {
           String d1 = "";
           String d2 = "";
           // readLine returns null when the client closes the control connection, which ends the
           // loop.
           String cmd = in.readLine();
           System.out.println("cmd=\""+cmd+"\"");
           if (cmd == null) {
               break;
           }
           // Commands match by case-sensitive prefix in this order, so "SYST" is caught by the SYS
           // branch and gets a 500 reply.
           if (cmd.startsWith("RETR")) {
               cmd = cmd.substring(4);
               cmd = cmd.trim();

               System.out.println(cmd);
               System.out.println(current.getAbsolutePath());

               java.io.File f = _createFile(current,cmd);

               if ((f != null) && f.exists()) {
                   out.println("150 Binary data connection");
                   java.io.RandomAccessFile r = new java.io.RandomAccessFile(f,"r");
                   // The data connection opens only after the 150 reply and goes to the client on
                   // port p1.
                   Socket ds = new Socket(hostname,p1);
                   java.io.OutputStream out2 = ds.getOutputStream();
                   byte[] buff = new byte[1024];
                   try {
                       int l;
                       // Copies the file in 1024-byte chunks, and closing out2 marks the end of
                       // the file for the client.
                       while ((l = r.read(buff)) != -1) {
                           out2.write(buff,0,l);
                       }
                       out2.close();
                       out.println("226 transfer complete");
                       r.close();
                       ds.close();
                   } catch (IOException ioe) {
                       ioe.printStackTrace();
                       out.println("426 Transfer aborted");
                   }
               }
               else {
                  out.println("550 File not found");
               }
           } else if (cmd.startsWith("STOR")) {
               cmd = cmd.substring(4);
               cmd = cmd.trim();

               System.out.println(cmd);
               System.out.println(current.getAbsolutePath());

               java.io.File target = _createFile(current,cmd);
               if (target == null) {
                   out.println("550 File not found");
               }
               else {
                   out.println("150 Binary data connection");
                   java.io.RandomAccessFile r = new java.io.RandomAccessFile(target,"rw");
                   // Truncates any existing file so that a shorter upload leaves none of the old
                   // bytes behind.
                   r.setLength(0);
                   Socket ds = new Socket(hostname,p1);
                   java.io.InputStream inp = ds.getInputStream();
                   byte[] buff = new byte[1024];
                   try {
                       int l;
                       // Reads until the client closes its side of the data connection.
                       while ((l = inp.read(buff)) != -1) {
                           r.write(buff,0,l);
                       }
                       inp.close();
                       out.println("226 Transfer complete");
                       r.close();
                       ds.close();
                   } catch (IOException ioe) {
                       ioe.printStackTrace();
                       out.println("426 Transfer aborted");
                   }
               }
           } else if (cmd.startsWith("TYPE")) {
               // Any TYPE is acknowledged, while RETR and STOR always copy raw bytes.
               out.println("200 type set");
           } else if (cmd.startsWith("DELE")) {
               cmd = cmd.substring(4);
               cmd = cmd.trim();
               java.io.File f = _createFile(current,cmd);
               if (f == null) {
                   out.println("550 File not found");
               }
               else {
                   if (f.delete())
                       out.println("250 Delete command successful");
                   else
                       out.println("550 Delete failed");
               }
           } else if (cmd.startsWith("CDUP")) {
               // The parent is null at a filesystem root, and a parent outside root is refused.
               // Both cases still get the 250 reply while current stays unchanged.
               java.io.File f = current.getParentFile();
               if ((f != null) && _isUnderRoot(f))
                current = f;
               out.println("250 CWD command succesful");
           } else if (cmd.startsWith("CWD")) {
               String dirName = cmd.substring(3);
               java.io.File f = _createFile(current,dirName.trim());
               if ((f == null) || (!f.isDirectory())) {
                   out.println("550 File not found");
               }
               else {
                   out.println("250 CWD command succesful");
                   current = f;
               }
           } else if (cmd.startsWith("QUIT")) {
               out.println("221 GOOD BYE");
               quit = true;
           } else if (cmd.startsWith("USER")) {
               // The user name is only echoed back in the PASS reply, and any PASS line is
               // answered with 230.
               user = cmd.substring(4);
               user = user.trim();
               out.println("331 Password");
           } else if (cmd.startsWith("PASS")) {
               out.println("230 User "+user+" logged in.");
           } else if (cmd.startsWith("PWD")) {
               // Reports the server-side absolute path rather than a path relative to root.
               out.println("257 \""+current.getAbsolutePath()+"\" is current directory");
           } else if (cmd.startsWith("SYS")) {
               out.println("500 SYS not understood");
           } else if (cmd.startsWith("PORT")) {
               out.println("200 PORT command successful");
               // the last two comma-separated numbers form the data port
               int lastIndex = cmd.length() - 1;
               // "PORT 127,0,0,1,4,1" gives d1 "4" and d2 "1", so p1 = 4*256+1 = 1025. The four
               // address numbers are ignored. The 200 reply goes out before parsing, and a
               // non-numeric part makes parseInt throw, which the outer catch turns into the end
               // of the session.
               int lastComma = cmd.lastIndexOf(",");
               int secondFromLast = cmd.lastIndexOf(",",lastComma - 1);
               int i;
               for (i=secondFromLast+1;i<lastComma;i++) {
                   d1 = d1 + cmd.charAt(i);
               }
               for (i=lastComma+1;i<=lastIndex;i++) {
                   d2 = d2 + cmd.charAt(i);
               }
               p1 = Integer.parseInt(d1);
               p2 = Integer.parseInt(d2);
               p1 = p1*16*16 + p2;
           } else if (cmd.startsWith("LIST")) {
               try
               {
               out.println("150 ASCII data");
               Socket ds = new Socket(hostname,p1);
               java.io.PrintWriter out2 = new java.io.PrintWriter(ds.getOutputStream(),true);
               // Sends one line per entry, "d " for a directory or "- " otherwise, followed by the
               // name only. Closing the data socket ends the listing.
               String flist[] = current.list();
               int size = flist.length;
               int t;
               for (t=0;t<size;t++)
               {
               String filetype;
               if (new java.io.File(current,flist[t]).isDirectory())
                   filetype = "d ";
               else
                   filetype = "- ";
               out2.println(filetype + flist[t]);
               }
               ds.close();
               out.println("226 Transfer complete");
               }
               catch (IOException ioe)
               {
               ioe.printStackTrace();
               }
           } else if (cmd.startsWith("EPSV")) {
               out.println("202 EPSV not implemented (superfluous at this site)");
           }
           else {
               out.println("502 Command not implemented");
           }

       }

       }
    catch (Exception e) {e.printStackTrace();}
    finally {try {incoming.close();} catch (IOException e) {e.printStackTrace();}}
    }
}
