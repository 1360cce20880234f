/*
 * Interface for a source that returns SettingsData through getSettings.
 */
package app.core;

public interface SettingsProvider {
	public abstract SettingsData getSettings();
}
