/*
 * Gives generated bindings that expose one TextView a shared parent, storing that view in a public
 * final field set once in the constructor while the rest goes to ViewDataBinding.
 */
package com.teldelix.pyramidtraining.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

// Base binding holding a single TextView
public abstract class SingleTextBinding extends ViewDataBinding {

    // General text view
    public final TextView textView;


    protected SingleTextBinding(DataBindingComponent bindingComponent, View view, int localFieldCount, TextView textView) {
        super(bindingComponent, view, localFieldCount);
        this.textView = textView;
    }
}
