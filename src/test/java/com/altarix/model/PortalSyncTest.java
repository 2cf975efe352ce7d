/*
 * Exercises the model's portal calls: browsing and searching schools, a full school download,
 * advert link cleanup, passphrase-protected schools, login by emailed code, and sending feedback.
 * result waits for a call's outcome; a failed call surfaces as an AssertionError whose cause is
 * the thrown exception, which the negative tests catch.
 */
package com.altarix.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.altarix.AppTestCase;
import com.altarix.model.entities.Builder;
import com.altarix.model.entities.GlobalAdvertLink;
import com.altarix.model.entities.ProtectedDataException;
import com.altarix.model.entities.School;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PortalSyncTest extends AppTestCase {
    private static List<String> names(List<School.Listing> listings) {
        // Reduces listings to their names so whole lists can be compared in order.
        return CollectionMethods.map(listings, listing -> listing.name);
    }

    @Test
    public void listsCountriesRegionsAndSchoolsAndSearches() {
        // Countries and regions come as name and id pairs; the ids feed the next level down, here
        // 1 and then 11.
        assertTrue(result(School.listCountries(builder())).contains(new SerializablePair<>("New Zealand", 1)));
        assertTrue(result(School.listRegions(builder(), 1)).contains(new SerializablePair<>("Auckland", 11)));
        assertEquals(Arrays.asList("Harbourview Primary School", "Kowhai Grove School"), names(result(School.list(builder(), 11))));
        assertEquals(Collections.singletonList("Kowhai Grove School"), names(result(School.search(builder(), "kowhai"))));
    }

    @Test
    public void fullDownloadStoresTheSchoolsRecords() throws Exception {
        choose(1201, null);
        DataController dataController = DataController.getStandard(RuntimeEnvironment.getApplication());
        School school = new Builder(RuntimeEnvironment.getApplication(), dataController).load(School.class, "1201");
        assertEquals("Harbourview Primary School", school.name);
        // Counts of notices, contacts, permission ventures, schedules and notice groups stored for
        // the school.
        assertEquals(Arrays.asList(3, 2, 2, 1, 2), Arrays.asList(school.getNotices().size(), school.getContacts().size(),
                school.getPermissionVentures().size(), school.getSchedules().size(), school.getNoticeGroups().size()));
        // The first event date from now onwards belongs to the Assembly event.
        assertEquals("Assembly", School.getEventDates(school.builder, Collections.singletonList(school), new Date(), false).get(0).first.getEvent().name);
        // The download also stores the logo as a file.
        assertTrue(school.getLogo().exists());
    }

    @Test
    public void aDeletedGlobalAdvertLinkTakesItsAdvertOnceNoOtherLinkHasIt() throws Exception {
        choose(1201, null);
        choose(1202, "kowhai-42");
        DataController dataController = DataController.getStandard(RuntimeEnvironment.getApplication());
        // Advert 8901 is linked from both schools, so removing one link must leave the advert in
        // place.
        builder().load(GlobalAdvertLink.class, "1202-8901").delete();
        assertNotNull(dataController.load("8901", "adverts"));
        builder().load(GlobalAdvertLink.class, "1201-8901").delete();
        // Once the last link is gone, the advert row itself is deleted.
        assertNull(dataController.load("8901", "adverts"));
    }

    @Test
    public void protectedSchoolNeedsItsPassphrase() throws Exception {
        // retrieve gives a school object for id 1202 without downloading its records.
        School school = builder().retrieve(School.class, "1202");
        try {
            // With no passphrase the download fails with ProtectedDataException.
            result(school.update((String) null));
            fail("Downloaded without the passphrase");
        } catch (AssertionError expected) {
            assertTrue(expected.getCause() instanceof ProtectedDataException);
        }
        result(school.update("kowhai-42"));
        assertEquals("Kowhai Grove School", school.name);
    }

    @Test
    public void logsInWithTheEmailedCode() {
        int codeId = result(LoginHandler.Companion.requestCode(builder(), "parent@example.com"));
        try {
            // A wrong code must fail and leave no login token stored.
            result(LoginHandler.Companion.requestToken(builder(), codeId, "000000x"));
            fail("Logged in with a wrong code");
        } catch (AssertionError expected) {
            assertNull(LoginHandler.Companion.getLoginToken(RuntimeEnvironment.getApplication()));
        }
        // The portal's fake supplies the right code for the address.
        result(LoginHandler.Companion.requestToken(builder(), codeId, portal.codeFor("parent@example.com")));
        assertEquals("parent@example.com", LoginHandler.Companion.getLoggedInEmail(RuntimeEnvironment.getApplication()));
        // Permissions come back as school ids.
        assertEquals(Arrays.asList(1201L, 1203L), result(LoginHandler.Companion.requestPermissions(builder())));
    }

    @Test
    public void feedbackArrivesAtThePortal() {
        result(Feedback.send(RuntimeEnvironment.getApplication(), "Works well", "Sam"));
        // Only the latest feedback submission is checked, so earlier submissions cannot satisfy
        // the test.
        Map<String, Object> sent = portal.received("feedback/submit/").get(portal.received("feedback/submit/").size() - 1);
        assertEquals(Arrays.asList("Sam", "Works well"), Arrays.asList(sent.get("name"), sent.get("content")));
    }
}
