/*
 * Gives a framework PreferenceActivity the AppCompat action bar and widgets by forwarding its
 * lifecycle callbacks, content-view calls, title changes and menu handling to an AppCompatDelegate
 * that is created on first use. Subclasses call the usual activity methods, and the delegate
 * decides how views and menus are installed. Order matters: the view factory and delegate state
 * are set up before the superclass onCreate runs, while configuration, post-create, resume, stop
 * and destroy run the superclass first and then the delegate.
 */
package com.welbenix.android.xplaneremote.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;

public abstract class AppCompatPreferenceActivity extends PreferenceActivity
{
    private AppCompatDelegate delegate;
    
    public ActionBar getSupportActionBar() {
        return this.getDelegate().getSupportActionBar();
    }
    
    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.getDelegate().onConfigurationChanged(configuration);
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        // The AppCompat view factory has to be installed before any view is inflated, which is why
        // it runs ahead of super.onCreate.
        this.getDelegate().installViewFactory();
        this.getDelegate().onCreate(bundle);
        super.onCreate(bundle);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.getDelegate().onDestroy();
    }
    
    @Override
    public void onPostCreate(final Bundle bundle) {
        super.onPostCreate(bundle);
        this.getDelegate().onPostCreate(bundle);
    }
    
    @Override
    public void onPostResume() {
        super.onPostResume();
        this.getDelegate().onPostResume();
    }
    
    @Override
    public void onStop() {
        super.onStop();
        this.getDelegate().onStop();
    }
    
    @Override
    public void onTitleChanged(final CharSequence title, final int color) {
        super.onTitleChanged(title, color);
        // Forwarded so that the AppCompat action bar, not just the framework window, shows the new
        // title; the color argument is not passed on.
        this.getDelegate().setTitle(title);
    }
    
    @Override
    public void setContentView(final View contentView) {
        // The superclass setContentView is never called here or in the overloads below, so the
        // delegate alone places content into its own decor view.
        this.getDelegate().setContentView(contentView);
    }
    
    /**
     * Lazily created so that the first caller, often onCreate, gets a delegate and later calls
     * reuse the same one; it is created with no AppCompatCallback.
     */
    private AppCompatDelegate getDelegate() {
        if (this.delegate == null) {
            this.delegate = AppCompatDelegate.create(this, null);
        }
        return this.delegate;
    }
    
    @Override
    public void setContentView(@LayoutRes final int layoutResID) {
        this.getDelegate().setContentView(layoutResID);
    }
    
    @Override
    public void setContentView(final View contentView, final ViewGroup.LayoutParams layoutParams) {
        this.getDelegate().setContentView(contentView, layoutParams);
    }
    
    @Override
    public void addContentView(final View view, final ViewGroup.LayoutParams layoutParams) {
        this.getDelegate().addContentView(view, layoutParams);
    }
    
    @Override
    @NonNull
    public MenuInflater getMenuInflater() {
        // Comes from the delegate so menus are inflated against the AppCompat action bar's themed
        // context.
        return this.getDelegate().getMenuInflater();
    }
    
    @Override
    public void invalidateOptionsMenu() {
        // Handed to the delegate, which rebuilds the options menu shown in the AppCompat action
        // bar.
        this.getDelegate().invalidateOptionsMenu();
    }
}
