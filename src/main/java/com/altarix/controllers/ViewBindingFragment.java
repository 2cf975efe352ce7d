/*
 * Fragment counterpart of ViewBindingActivity: onCreateView finds the binding class with the same
 * superclass lookup and calls its static three-argument inflate. The binding's root becomes the
 * fragment's view.
 */
package com.altarix.controllers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

/**
 * Inflates the binding named in the subclass's generic superclass chain as the fragment's view.
 */
public class ViewBindingFragment<T extends ViewBinding> extends Fragment {
    protected T views;

    public ViewBindingFragment() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Passing false leaves the view unattached to container; the fragment manager adds the
            // returned root itself.
            views = (T) ViewBindingActivity.bindingClass(getClass())
                    .getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, inflater, container, false);
        } catch (ReflectiveOperationException e) {
            // A missing inflate method, or a failure inside it, surfaces as an unchecked
            // exception.
            throw new IllegalStateException(e);
        }
        return views.getRoot();
    }
}
