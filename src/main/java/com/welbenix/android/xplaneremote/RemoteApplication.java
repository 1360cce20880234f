/*
 * Application object that stores itself in a static field during onCreate so that static helpers
 * can reach the app context, the resolved timeout key and the debug flag. It also holds the parsed
 * voice command store and an initialized flag, both set by other code through the instance. The
 * static getters dereference the stored instance, so they must not be called before onCreate has
 * run.
 */
package com.welbenix.android.xplaneremote;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import app.core.AppUtil;
import app.core.VoiceCommandParser;

public final class RemoteApplication extends MultiDexApplication
{
    private static RemoteApplication instance;
    private static boolean debuggable;
    /**
     * Starts as a plain key and is replaced in onCreate by whatever AppUtil.resolveValue returns
     * for it.
     */
    private String timeoutKey = "recognition_timeout";
    private VoiceCommandParser commandStore;
    /**
     * Volatile so that a flag set on one thread by markInitialized is seen by readers on other
     * threads.
     */
    private volatile boolean initialized;
    
    public static String getTimeoutKey() {
        return RemoteApplication.instance.timeoutKey;
    }
    
    @Override
    public void onCreate() {
        // Set before resolveValue and super.onCreate so that anything they call that goes through
        // getInstance or getAppContext finds the instance.
        RemoteApplication.instance = this;
        this.timeoutKey = AppUtil.resolveValue(this, this.timeoutKey);
        super.onCreate();
    }
    
    public VoiceCommandParser getCommandStore() {
        return this.commandStore;
    }
    
    public boolean isInitialized() {
        return this.initialized;
    }
    
    public static Context getAppContext() {
        return RemoteApplication.instance.getApplicationContext();
    }
    
    public void setCommandStore(final VoiceCommandParser commandStore) {
        this.commandStore = commandStore;
    }
    
    public static void setDebuggable(final boolean b) {
        RemoteApplication.debuggable = b;
    }
    
    public void markInitialized() {
        this.initialized = true;
    }
    
    public static RemoteApplication getInstance() {
        return RemoteApplication.instance;
    }
    
    public static boolean isDebuggable() {
        return RemoteApplication.debuggable;
    }
}
