/*
 * Turns database rows and server JSON into entity objects and keeps an identity map per table, so
 * each id yields one shared instance for as long as it stays in the map. Entities are made by
 * reflection through their public constructor taking a Builder. A class's table name is found once
 * by building a throwaway instance and is then cached. load checks the map and then the database,
 * retrieve also inserts a new row when none exists, and createOrUpdate applies JSON on top of
 * that. delete removes an entity from both the map and the database, and getStandard gives one
 * shared instance.
 */
package com.altarix.model.entities;

import android.content.Context;

import com.altarix.model.DataController;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Builder {
    /**
     * Lazily created shared instance returned by getStandard.
     */
    private static Builder standard = null;
    /**
     * Table name to id string to the single loaded instance for that row.
     */
    private final Map<String, Map<String, Entity>> loaded = new HashMap<>();
    private final Map<String, String> tableNames = new HashMap<>();
    public final Context context;
    public final DataController dataController;

    public Builder(Context context, DataController dataController) {
        // The application context is kept rather than the passed one, since a shared instance may
        // live as long as the process.
        this.context = context.getApplicationContext();
        this.dataController = dataController;
    }

    /**
     * Only the first caller's context is used; contexts passed on later calls are ignored.
     */
    public static Builder getStandard(Context context) {
        if(standard == null) {
            standard = new Builder(context, DataController.getStandard(context));
        }

        return standard;
    }

    /**
     * Null when the table has never been seen or the id is not loaded.
     */
    private synchronized Entity get(String id, String tableName) {
        Map<String, Entity> items = loaded.get(tableName);

        if(items == null) {
            return null;
        }

        return items.get(id);
    }

    private synchronized void set(Entity entity) {
        Map<String, Entity> items = loaded.get(entity.getTableName());

        if(items == null) {
            items = new HashMap<>();
            loaded.put(entity.getTableName(), items);
        }

        items.put(entity.getIdString(), entity);
    }

    private synchronized void remove(Entity entity) {
        Map<String, Entity> items = loaded.get(entity.getTableName());

        if(items == null) {
            return;
        }

        items.remove(entity.getIdString());
    }

    /**
     * Cache keyed by class name. On a miss, a temporary instance is constructed only to ask its
     * table name, so any constructor side effects also run here. Reflection failures become
     * Errors.
     */
    private <T extends Entity>String getTableName(Class<T> type) {
        String name = type.getName();

        if (tableNames.containsKey(name)) {
            return tableNames.get(name);
        }

        try {
            String tableName = type.getConstructor(Builder.class).newInstance(this).getTableName();
            tableNames.put(name, tableName);
            return tableName;
        } catch (InstantiationException | InvocationTargetException e) {
            throw new Error("Could not instantiate object");
        } catch (IllegalAccessException e) {
            throw new Error("Could not access object");
        } catch (NoSuchMethodException e) {
            throw new Error("Constructor doesn't exist");
        }
    }

    /**
     * Each row's "id" is turned into a string for lookup, and a row without it throws
     * NullPointerException. An instance already in the map is returned as it is, without the row
     * applied, so in-memory state wins over the database.
     */
    private <T extends Entity> List<T> makeAll(Class<T> type, Collection<Map<String, Object>> data) {
        List<T> entities = new ArrayList<>();

        for(Map<String, Object> row : data) {
            T entity = (T) get(row.get("id").toString(), getTableName(type));

            if (entity == null) {
                try {
                    entity = type.getConstructor(Builder.class).newInstance(this);
                    entity.update(row);
                    set(entity);
                } catch (InstantiationException | InvocationTargetException e) {
                    throw new Error("Could not instantiate object");
                } catch (IllegalAccessException e) {
                    throw new Error("Could not access object");
                } catch (NoSuchMethodException e) {
                    throw new Error("Constructor doesn't exist");
                }
            }

            entities.add(entity);
        }

        return entities;
    }

    <T extends Entity> List<T> loadAll(Class<T> type, Collection<String> conditions) {
        // Conditions are handed to the data controller together with the type's table.
        return makeAll(type, dataController.loadAll(getTableName(type), conditions));
    }

    <T extends Entity> List<T> loadAll(Class<T> type, String query) {
        // Raw query; the type is used only to construct the entities, so the query's rows must
        // belong to that type's table.
        return makeAll(type, dataController.loadAll(query));
    }

    <T extends Entity> List<T> loadAll(Class<T> type) {
        // An empty condition collection is passed through to the data controller to mean all rows of the
        // table.
        return loadAll(type, new ArrayList<>());
    }

    /**
     * The key must match getIdString's format; Advert passes contactId.toString(), so id 42 looks
     * up "42".
     */
    public <T extends Entity> T load(Class<T> type, String key) {
        T entity = (T) get(key, getTableName(type));

        if (entity != null) {
            return entity;
        }

        // Returns null only when neither the map nor the database has the row.
        Map<String, Object> row = dataController.load(key, getTableName(type));

        if (row != null) {
            try {
                entity = type.getConstructor(Builder.class).newInstance(this);
            } catch (InstantiationException | InvocationTargetException e) {
                throw new Error("Could not instantiate object");
            } catch (IllegalAccessException e) {
                throw new Error("Could not access object");
            } catch (NoSuchMethodException e) {
                throw new Error("Constructor doesn't exist");
            }

            entity.update(row);
            set(entity);
            return entity;
        }

        return null;
    }

    /**
     * The new entity has only its id set, and its default field values are inserted as a row right
     * away.
     */
    private <T extends Entity> T create(Class<T> type, String id) {
        try {
            T entity = type.getConstructor(Builder.class).newInstance(this);
            entity.setIdString(id);
            dataController.insert(entity.getTableName(), entity.output());
            set(entity);
            return entity;
        } catch (InstantiationException | InvocationTargetException e) {
            throw new Error("Could not instantiate object");
        } catch (IllegalAccessException e) {
            throw new Error("Could not access object");
        } catch (NoSuchMethodException e) {
            throw new Error("Constructor doesn't exist");
        }
    }

    /**
     * Never returns null; a missing row is created with defaults.
     */
    public <T extends Entity> T retrieve(Class<T> type, String key) {
        T entity = load(type, key);

        if (entity == null) {
            entity = create(type, key);
        }

        return entity;
    }

    <T extends Entity> T createOrUpdate(Class<T> type, JSONObject data) {
        try {
            T entity;
            String id = data.optString("id", "");

            if (id == null || id.isEmpty()) {
                id = Long.toString(data.optLong("id", 0));
            }

            entity = retrieve(type, id);
            entity.update(data);
            return entity;
        } catch (JSONException e) {
            throw new Error("Could not parse JSON data");
        }
    }

    /**
     * Removed from the map first, so later loads cannot return the deleted instance, then the row
     * is deleted.
     */
    void delete(Entity entity) {
        remove(entity);
        dataController.delete(entity.getIdString(), entity.getTableName());
    }
}
