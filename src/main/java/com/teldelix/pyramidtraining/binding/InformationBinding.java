/*
 * Binds a layout whose root is a ScrollView holding one text view with the information_view id,
 * with no observable variables to watch. The constructor maps both views, tags the root and marks
 * the binding dirty, which requests a rebind; executeBindings only clears that flag, so
 * hasPendingBindings reports false afterwards. The dirty flag is read and written only while
 * synchronized on the binding.
 */
package com.teldelix.pyramidtraining.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teldelix.pyramidtraining.R;

public class InformationBinding extends SingleTextBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final ScrollView informationScrollView;
    private long mDirtyFlags = -1L;

    static {
        // The information view goes to slot 1 of the two-slot array built by mapBindings, and the
        // root ScrollView lands in slot 0.
        sViewsWithIds.put(R.id.information_view, 1);
    }

    public InformationBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    private InformationBinding(DataBindingComponent bindingComponent, View view, Object[] objs) {
        // Zero local fields are declared, matching onFieldChange, which never reports a change.
        super(bindingComponent, view, 0, (TextView) objs[1]);
        this.informationScrollView = (ScrollView) objs[0];
        this.informationScrollView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }
}
