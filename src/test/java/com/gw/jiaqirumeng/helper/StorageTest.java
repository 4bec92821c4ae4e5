/*
 * Round-trips the app's two local stores: ConfigHelper's string and boolean settings, and the
 * indexed text cache read and written through DbHelper.
 */
package com.gw.jiaqirumeng.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gw.jiaqirumeng.AppCase;
import com.gw.jiaqirumeng.api.db.DBManager;

import org.junit.Test;

public class StorageTest extends AppCase {

    @Test
    public void configKeepsStringsAndBooleans() {
        // Each test has a new app, so unset keys read as null and false.
        assertNull(ConfigHelper.getString(app(), "name"));
        assertFalse(ConfigHelper.getBoolean(app(), "flag"));
        ConfigHelper.save(app(), "name", "value");
        ConfigHelper.save(app(), "flag", true);
        assertEquals("value", ConfigHelper.getString(app(), "name"));
        assertTrue(ConfigHelper.getBoolean(app(), "flag"));
        ConfigHelper.remove(app(), "name");
        assertNull(ConfigHelper.getString(app(), "name"));
    }

    @Test
    public void cacheSavesReadsOverwritesAndDeletesByIndex() {
        DbHelper.saveCache("home", "v1");
        // The second save to "home" overwrites the first, so only v2 should come back.
        DbHelper.saveCache("home", "v2");
        DbHelper.saveCache("other", "o1");
        // The DBManager singleton is replaced between the writes and the reads, so the expected
        // values must come from the database file and not from the earlier instance.
        DBManager.init(app());
        assertEquals("v2", DbHelper.getCache("home"));
        DbHelper.delCache("home");
        assertNull(DbHelper.getCache("home"));
        // Deleting one index leaves the other rows untouched.
        assertEquals("o1", DbHelper.getCache("other"));
    }
}
