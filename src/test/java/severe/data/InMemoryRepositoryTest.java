/*
 * Runs the inherited repository rules against the in-memory RepositoryImpl and adds one check: a
 * property set on a stored object's id shows in the version that a view built afterwards returns.
 */
package severe.data;

import static org.junit.Assert.*;

import org.junit.Test;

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
}
