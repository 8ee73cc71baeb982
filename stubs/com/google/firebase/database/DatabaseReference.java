/* Stand-in for the Firebase Realtime Database (see FirebaseDatabase): one path in it. */
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String key) {
        return new DatabaseReference(database, path + "/" + key);
    }

    /** A child under a new key that no other push gives. */
    public DatabaseReference push() {
        return child(UUID.randomUUID().toString());
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public void setValue(Object value) {
        database.values.put(path, value);
    }

    /**
     * What is stored here: the value set at this path, else the values below it by their path
     * from here. Read back by tests; on a device the app would listen for it.
     */
    public Object getValue() {
        if (database.values.containsKey(path)) {
            return database.values.get(path);
        }
        Map<String, Object> children = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : database.values.entrySet()) {
            if (entry.getKey().startsWith(path + "/")) {
                children.put(entry.getKey().substring(path.length() + 1), entry.getValue());
            }
        }
        return children;
    }
}
