package com.altarix.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class DataControllerTest {
    private static Map<String, Set<String>> schema(DataController controller) {
        Map<String, Set<String>> schema = new TreeMap<>();
        for (Map<String, Object> item : controller.loadAll("SELECT type, name FROM sqlite_master WHERE type IN ('table', 'index')")) {
            Set<String> columns = new TreeSet<>();
            if ("table".equals(item.get("type"))) {
                // Each column becomes "name type pk", for example "id INTEGER 1" for a primary
                // key, so renamed, retyped or re-keyed columns show up as differences.
                for (Map<String, Object> column : controller.loadAll("PRAGMA table_info(" + item.get("name") + ")")) {
                    columns.add(column.get("name") + " " + column.get("type") + " " + column.get("pk"));
                }
            }
            // Keys look like "table notices" or "index …"; an index keeps an empty column set, so
            // only its name is compared.
            schema.put(item.get("type") + " " + item.get("name"), columns);
        }
        return schema;
    }

    @Test
    public void upgradingTheOriginalSchemaGivesTheInitialisationSchema() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(schema(new DataController(context, true, false)), schema(new DataController(context, true, true)));
    }
}
