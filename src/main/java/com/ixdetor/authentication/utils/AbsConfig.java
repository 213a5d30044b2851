/*
 * Base for named configuration objects that are stored as JSON in one shared-preference file, plus
 * a holder that tracks which named config is current. read and save use Gson to turn a config into
 * a string under a caller-given key and back. ConfigHolder keeps configs in a map keyed by name,
 * with the current config also kept there. It calls an optional observer whenever the current
 * config is replaced and GS.equals does not return true for the old and new pair.
 */
package com.ixdetor.authentication.utils;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.GS;
import com.lorvonix.lib.storage.sharedpreference.PreferenceStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AbsConfig {
    private static final String SP_NAME = "sp_config";

    @NonNull
    private String name;

    public AbsConfig(@NonNull String name) {
        this.name = name;
    }

    /**
     * A new PreferenceStorage is built on each call, and every key lands in the same "sp_config"
     * file.
     */
    protected static PreferenceStorage getPreference() {
        return new PreferenceStorage(ContextUtil.get(), SP_NAME);
    }

    /**
     * @param key      　key
     * @param temClass 指定类型
     * @param <T>　　　指定范型
     * @return 指定范型对象
     */
    public static <T extends AbsConfig> T read(String key, Class<T> temClass) {
        // A missing key yields the empty string, which Gson parses to null, so read returns null
        // instead of throwing.
        String content = getPreference().getString(key, "");
        T result = null;
        // Malformed JSON is swallowed and also gives null, so callers must treat null as "no
        // usable config".
        try {
            result = new Gson().fromJson(content, temClass);
        } catch (JsonParseException e) {
        }
        return result;
    }

    public static void save(String key, AbsConfig obj) {
        // A null config passes null to putString instead of a JSON payload.
        String content = obj == null ? null : new Gson().toJson(obj);
        getPreference().putString(key, content);
    }

    @NonNull
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Serializes every field, including name.
        return new Gson().toJson(this);
    }

    public interface ConfigObserver<Config extends AbsConfig> {
        void onConfigChanged(Config newConfig, Config oldConfig);
    }

    /**
     * Keeps a name-to-config map and one current config, which is also registered in the map.
     */
    public static class ConfigHolder<Config extends AbsConfig> {
        private Map<String, Config> configMap = new HashMap<>();
        @NonNull
        private Config current;
        private ConfigObserver<Config> observer;

        public ConfigHolder(@NonNull Config defaultConfig) {
            this(defaultConfig, null);
        }

        /**
         * Configs are registered by name, and later duplicates overwrite earlier ones. The default
         * is put last, so it wins over an array entry with the same name. Array elements must be
         * non-null, because getName is called on each one.
         */
        public ConfigHolder(@NonNull Config defaultConfig, Config[] configs) {
            current = defaultConfig;
            int length = configs == null ? 0 : configs.length;
            for (int i = 0; i < length; i += 1) {
                configMap.put(configs[i].getName(), configs[i]);
            }
            configMap.put(defaultConfig.getName(), defaultConfig);
        }

        public void setObserver(ConfigObserver<Config> observer) {
            this.observer = observer;
        }

        public void addConfigs(Config... configs) {
            if (configs == null || configs.length == 0) {
                return;
            }
            for (Config config : configs) {
                if (config == null) {
                    continue;
                }
                configMap.put(config.getName(), config);
                // Adding a config with the current name replaces current and notifies the
                // observer, unless GS.equals returns true for the pair. Configs with other names
                // are only stored.
                if (current.getName().equals(config.getName()) && !GS.equals(config, current)) {
                    Config oldCfg = current;
                    current = config;
                    onConfigChanged(current, oldCfg);
                }
            }
        }

        @NonNull
        public Config getCurrent() {
            return current;
        }

        public void setCurrent(@NonNull Config current) {
            // Does nothing when GS.equals returns true, so the observer is not called. Otherwise
            // the new config also replaces any map entry of the same name.
            if (GS.equals(current, this.current)) {
                return;
            }
            Config old = this.current;
            this.current = current;
            configMap.put(this.current.getName(), this.current);
            onConfigChanged(current, old);
        }

        public Config findConfig(String name) {
            return configMap.get(name);
        }

        @NonNull
        public List<Config> getAllConfigs() {
            // Returns a copy, in HashMap order, which is not fixed.
            return new ArrayList<>(configMap.values());
        }

        /**
         * The observer is optional, and changes made before setObserver are not reported.
         */
        private void onConfigChanged(Config newConfig, Config oldConfig) {
            if (observer != null) {
                observer.onConfigChanged(newConfig, oldConfig);
            }
        }

    }
}
