/*
 * Holds a config with an enabled flag, a delay and a timeout in milliseconds, all set once in the
 * constructor and final.
 */
package app.core;

public final class TimedConfig {

    public final ConfigHolder config;
    public final boolean enabled;
    public final long delayMillis;
    public final long timeoutMillis;

    public TimedConfig(ConfigHolder config, boolean enabled, long delayMillis, long timeoutMillis) {
        this.config = config;
        this.enabled = enabled;
        this.delayMillis = delayMillis;
        this.timeoutMillis = timeoutMillis;
    }

}
