/*
 * Base for activities whose layout comes from a generated view binding. onCreate finds the binding
 * class among the generic type arguments of the subclass's superclass chain and calls that class's
 * static inflate(LayoutInflater) by reflection. It keeps the result in views and makes its root
 * the content view. Subclasses can use views only after calling super.onCreate.
 * ViewBindingFragment reuses bindingClass for the same lookup.
 */
package com.altarix.controllers;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Inflates the binding named in the subclass's generic superclass chain and shows its root.
 */
public class ViewBindingActivity<T extends ViewBinding> extends AppCompatActivity {
    /**
     * Null until onCreate has inflated the binding.
     */
    protected T views;

    /**
     * The first type argument that is a ViewBinding class, walking up from the given class.
     */
    static Class<?> bindingClass(Class<?> type) {
        // Starts at the runtime class and moves toward Object, so a subclass of a concrete binding
        // activity still finds the argument its ancestor declared.
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            Type superclass = current.getGenericSuperclass();
            if (superclass instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) superclass).getActualTypeArguments()) {
                    // Type variables such as T are not Class instances and are skipped, as are
                    // class arguments that are not bindings.
                    if (argument instanceof Class && ViewBinding.class.isAssignableFrom((Class<?>) argument)) {
                        return (Class<?>) argument;
                    }
                }
            }
        }
        // Reached when the chain ends with no binding class argument, for example for a raw
        // ViewBindingActivity.
        throw new IllegalStateException("No view binding named by " + type.getName());
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Generated bindings have a static inflate(LayoutInflater), so invoke gets a null
            // receiver. The cast to T holds when the class found is the one T stands for.
            views = (T) bindingClass(getClass()).getMethod("inflate", LayoutInflater.class).invoke(null, getLayoutInflater());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        setContentView(views.getRoot());
    }
}
