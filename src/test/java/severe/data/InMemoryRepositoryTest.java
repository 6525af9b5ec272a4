package severe.data;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

import severe.tools.xml.XMLString;

public class InMemoryRepositoryTest extends RepositoryRules {

    protected Repository createRepository() {
        return new RepositoryImpl();
    }

    @Test
    public void propertiesSetOnTheObjectShowInLaterViews() {
        VersionID vid = create("folder", "");
        vid.objectId().getProperties().setProperty("object.type", "webdavFolder");
        VersionID seen = rep.buildView().versions()[0];
        assertEquals("folder", seen.objectId().getProperties().getProperty("object.name"));
        assertEquals("webdavFolder", seen.objectId().getProperties().getProperty("object.type"));
        assertEquals(new ObjectIDImpl("folder"), seen.objectId());
    }

    @Test
    public void contentComparesByData() throws Exception {
        Content a = new ContentImpl();
        Content b = new ContentImpl();
        a.setData(new XMLString("<x/>"));
        b.setData(new XMLString("<x/>"));
        assertEquals(a, b);
        b.setData(new XMLString("<y/>"));
        assertNotEquals(a, b);
        a.setData(new ByteArrayInputStream("stream data".getBytes()), 6);
        assertEquals(6, a.length());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        a.getData(out);
        assertEquals("stream", out.toString());
    }
}
