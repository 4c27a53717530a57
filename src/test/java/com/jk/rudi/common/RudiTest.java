/*
 * Tests the application as Robolectric starts it from the manifest. On start it copies the bundled
 * database into place and migrates it to version 3. Copying happens only when the file is missing,
 * and migrating again changes nothing. It also checks the session values that survive a logout.
 */
package com.jk.rudi.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jk.rudi.AppTestCase;
import com.jk.rudi.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import d.a.a.database.DatabaseHelper;
import d.a.a.database.QueryResult;

/** The application as the manifest starts it, with the database it copies and migrates. */
public class RudiTest extends AppTestCase {
    /**
     * These column names line up, position by position, with the value arrays inserted below.
     */
    private static final String[] CUSTOMER_COLUMNS = {"id", "name", "mobileNumber", "phoneNumber", "contactPerson", "email", "address", "villege", "distributorID"};

    private static List<String> column(QueryResult result, String name) {
        List<String> values = new ArrayList<>();
        for (Map<String, String> row : result.getRows()) values.add(row.get(name));
        return values;
    }

    @Test
    public void startsWithTheMigratedDatabase() {
        Rudi app = (Rudi) RuntimeEnvironment.getApplication();
        assertEquals("Rudi", Rudi.appContext.getString(R.string.app_name));
        assertTrue(app.getDatabasePath("Rudi_db.db").exists());
        assertEquals("3", Rudi.database.rawQueryToResult("PRAGMA user_version").getRows().get(0).get("user_version"));
        List<String> itemColumns = column(Rudi.database.rawQueryToResult("PRAGMA table_info(Item)"), "name");
        assertTrue(itemColumns.contains("UOM") && itemColumns.contains("UOMName"));
        assertEquals(3, Rudi.database.rawQueryToResult("SELECT name FROM sqlite_master WHERE name IN ('UserWiseItemPrice', 'ItemGroupMRPMaster', 'ItemMRPMaster')").getRows().size());
    }

    @Test
    public void copiesTheDatabaseOnlyWhenMissingAndMigratesOnce() {
        Rudi app = (Rudi) RuntimeEnvironment.getApplication();
        Rudi.database.insertRow("RetailCustomers", CUSTOMER_COLUMNS, new String[]{"c1", "Kabir Stores", "", "", "", "", "", "", "u1"});
        Rudi.database.insertRow("RetailCustomers", CUSTOMER_COLUMNS, new String[]{"c2", "Anand Traders", "", "", "", "", "", "", "u1"});
        // A second start finds the file: it keeps the rows, and migrating again changes nothing
        Rudi.database.copyDatabaseIfMissing();
        Rudi.database.migrateDatabase();
        // Exactly two columns start with UOM, so the second migration added nothing again.
        assertEquals(2, column(Rudi.database.rawQueryToResult("PRAGMA table_info(Item)"), "name").stream().filter(c -> c.startsWith("UOM")).count());
        assertEquals("Kabir Stores", Rudi.database.rawQueryToResult("SELECT name FROM RetailCustomers WHERE id = 'c1'").getRows().get(0).get("name"));
        UserSession.setUserId("u1");
        // With the session user id set to u1, which matches the rows' distributorID, a search for
        // "bir" finds Kabir Stores.
        assertEquals("Kabir Stores", Rudi.database.searchRetailCustomers("bir").get(0).objectName);

        // A missing file is copied again from the assets, empty and at version 2
        DatabaseHelper.database.close();
        File file = app.getDatabasePath("Rudi_db.db");
        assertTrue(file.delete());
        DatabaseHelper helper = new DatabaseHelper(app, file.getParent());
        helper.copyDatabaseIfMissing();
        // The shared static connection, closed above, is cleared before the new helper is queried.
        DatabaseHelper.database = null;
        // The bundled copy is at version 2, without the UOM columns and without rows. Only
        // migrateDatabase brings it up to date.
        assertEquals("2", helper.rawQueryToResult("PRAGMA user_version").getRows().get(0).get("user_version"));
        assertFalse(column(helper.rawQueryToResult("PRAGMA table_info(Item)"), "name").contains("UOM"));
        assertEquals(0, helper.rawQueryToResult("SELECT * FROM RetailCustomers").getRows().size());
        helper.migrateDatabase();
        assertTrue(column(helper.rawQueryToResult("PRAGMA table_info(Item)"), "name").contains("UOMName"));
    }

    @Test
    public void registrationOutlivesTheLogin() {
        // A new install needs registration and uses the English language code.
        assertTrue(UserSession.isRegistrationRequired());
        assertEquals(Rudi.appContext.getString(R.string.lbl_english_code), UserSession.getLanguageCode());
        UserSession.setRegKey("12345");
        UserSession.setDeviceId("device-1");
        UserSession.setUserId("u1");
        UserSession.setUserCode("C01");
        // The distributor id reads the same as the user id set just before, "u1".
        assertEquals("u1", UserSession.getDistributorId());
        UserSession.logout();
        // Logout keeps the registration and device id but empties the customer id and user code.
        assertFalse(UserSession.isRegistrationRequired());
        assertEquals("device-1", UserSession.getDeviceId());
        assertEquals("", UserSession.getCustomerId());
        assertEquals("", UserSession.getUserCode());
    }
}
