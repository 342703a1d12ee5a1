/*
 * Runs the start-up of every SDK activity in onCreate; layouts and views are found by resource
 * entry name through ResourceLookup rather than by R constants.
 */
package com.cyrozo.cyrozo_real.base;

import SdkResources.ResourceLookup;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import java.lang.reflect.Field;

import binding.ViewIdBinding;

/**
 * Base of the SDK's activities: shows the layout named by layout(), binds the @ViewIdBinding fields to
 * their views (clicks of is_click ones come to onClick), then hands over to set_context.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    public ResourceLookup resUtil = ResourceLookup.getInstance();

    public abstract String layout();

    public abstract void set_context(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(resUtil.getResourceId(layout(), "layout"));
        // getDeclaredFields sees only the concrete subclass's own fields, not those of classes
        // between it and BaseActivity.
        for (Field field : getClass().getDeclaredFields()) {
            ViewIdBinding binding = field.getAnnotation(ViewIdBinding.class);
            if (binding == null) {
                continue;
            }
            // A name with no matching view gives null, which is stored in the field; with is_click
            // set, the next call then throws NullPointerException.
            View view = findViewById(resUtil.getResourceId(binding.id(), "id"));
            field.setAccessible(true);
            try {
                field.set(this, view);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            if (binding.is_click()) {
                view.setOnClickListener(this);
            }
        }
        // Runs last, so set_context can use every bound field.
        set_context(savedInstanceState);
    }

    /**
     * Empty by default; every is_click view shares this one listener, so subclasses tell clicks
     * apart by the view.
     */
    @Override
    public void onClick(View view) {
    }
}
