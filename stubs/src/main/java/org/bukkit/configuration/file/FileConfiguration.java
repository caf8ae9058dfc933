// Stand-in for the Bukkit API, written for this plugin: not the real Bukkit.
package org.bukkit.configuration.file;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/** Keys in the order they were first set; a dotted path names a key in nested sections. */
public abstract class FileConfiguration {

    protected Map<String, Object> root = new LinkedHashMap<>();

    public void createSection(String path) {
        set(path, new LinkedHashMap<String, Object>());
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(section.get(keys[i]) instanceof Map)) {
                section.put(keys[i], new LinkedHashMap<String, Object>());
            }
            section = (Map<String, Object>) section.get(keys[i]);
        }
        // Null is stored as a value; Bukkit's set removes the key.
        section.put(keys[keys.length - 1], value);
    }

    /** The value as text, or null for a missing key. */
    public String getString(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value == null ? null : value.toString();
    }

    public abstract void save(String file) throws IOException;
}
