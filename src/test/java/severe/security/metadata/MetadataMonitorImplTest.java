/*
 * Checks the metadata monitor in two ways: the XML properties dump that its main prints, and the
 * properties that logged create and delete events stamp on version ids. Keys take the form
 * metadata., then the MAP's short name, then the property, as in metadata.UserInfoMAP.user.name.
 */
package severe.security.metadata;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Properties;

import org.junit.Test;

import severe.data.ObjectIDImpl;
import severe.data.VersionID;
import severe.data.VersionIDImpl;
import severe.security.event.EventCreate;
import severe.security.event.EventDelete;

public class MetadataMonitorImplTest {

    @Test
    public void dumpHoldsTheThreeMAPs() throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            MetadataMonitorImpl.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        Properties props = new Properties();
        props.loadFromXML(new ByteArrayInputStream(out.toByteArray()));
        for (String key : props.stringPropertyNames())
            assertTrue(key, key.startsWith("metadata."));
        assertEquals(System.getProperty("os.name"), props.getProperty("metadata.SystemInfoMAP.os.name"));
        assertEquals(System.getProperty("user.name"), props.getProperty("metadata.UserInfoMAP.user.name"));
        // At least one network interface must be reported, under the index if0.
        assertNotNull(props.getProperty("metadata.NetworkInterfaceMAP.if0.name"));
    }

    @Test
    public void createdVersionsAreStamped() {
        MetadataMonitor mm = new MetadataMonitorImpl();
        // MAPs are made from a class name and added before any event is logged, so the event can
        // stamp them.
        mm.addMAP(mm.createMAP("severe.tools.metadata.SystemInfoMAP"));
        mm.addMAP(mm.createMAP("severe.tools.metadata.UserInfoMAP"));
        VersionID vid = new VersionIDImpl(new ObjectIDImpl(1, "doc"));
        mm.logEvent(new EventCreate(null, vid, "doc"));
        assertEquals(System.getProperty("user.name"), vid.getProperties().getProperty("metadata.UserInfoMAP.user.name"));
        assertNotNull(vid.getProperties().getProperty("metadata.SystemInfoMAP.system.currentDate"));
        // A create stamps the current date and the user name but not the operating system name, so
        // only part of SystemInfoMAP's values is written.
        assertNull(vid.getProperties().getProperty("metadata.SystemInfoMAP.os.name"));
    }

    @Test
    public void deleteStampsItsSuccessorIfItHasOne() {
        MetadataMonitor mm = new MetadataMonitorImpl();
        mm.addMAP(mm.createMAP("severe.tools.metadata.UserInfoMAP"));
        VersionID vid = new VersionIDImpl(new ObjectIDImpl(1, "doc"));
        VersionID succ = new VersionIDImpl(vid.next(), true);
        // When there is a successor, here a next version marked deleted, the delete stamps the
        // successor.
        mm.logEvent(new EventDelete(null, vid, succ));
        assertEquals(System.getProperty("user.name"), succ.getProperties().getProperty("metadata.UserInfoMAP.user.name"));
        mm.logEvent(new EventDelete(null, vid));
        // Without a successor nothing is stamped, not even on the deleted version itself.
        assertNull(vid.getProperties().getProperty("metadata.UserInfoMAP.user.name"));
    }
}
