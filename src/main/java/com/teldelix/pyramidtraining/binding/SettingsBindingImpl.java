/*
 * Binds the settings screen layout to typed view fields using Android data binding. The static
 * table gives each view ID an index in the array that mapBindings fills. The constructor casts
 * those entries to their view types for the base class and keeps the scroll view and constraint
 * layout itself. A single dirty bit, guarded by the instance lock, is set by invalidateAll and
 * cleared by executeBindings. No data variables are bound, so executing the bindings only clears
 * that bit.
 */
package com.teldelix.pyramidtraining.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.teldelix.pyramidtraining.R;

public class SettingsBindingImpl extends SettingsBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view ID to its index in the bindings array. Indices 0 and 1 are absent here
     * because the constructor reads them as the scroll view and the constraint layout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.alert_buttons_layout, 2);
        sViewsWithIds.put(R.id.vibrations_text_view, 3);
        sViewsWithIds.put(R.id.sound_text_view, 4);
        sViewsWithIds.put(R.id.horizontal_line, 5);
        sViewsWithIds.put(R.id.linearLayout, 6);
        sViewsWithIds.put(R.id.sound_spinner, 7);
        sViewsWithIds.put(R.id.horizontal_line2, 8);
        sViewsWithIds.put(R.id.linearLayout3, 9);
        sViewsWithIds.put(R.id.remember_volume_level_button, 10);
        sViewsWithIds.put(R.id.horizontal_line4, 11);
        sViewsWithIds.put(R.id.linearLayout2, 12);
        sViewsWithIds.put(R.id.pause_training_behavior_button, 13);
        sViewsWithIds.put(R.id.automatic_pause_explanation_text_view, 14);
        sViewsWithIds.put(R.id.horizontal_line3, 15);
        sViewsWithIds.put(R.id.linearLayout4, 16);
        sViewsWithIds.put(R.id.splash_screen_duration_edit_text, 17);
        sViewsWithIds.put(R.id.horizontal_line5, 18);
        sViewsWithIds.put(R.id.linearLayout5, 19);
        sViewsWithIds.put(R.id.repeat_training_strategy_spinner, 20);
        sViewsWithIds.put(R.id.horizontal_line6, 21);
        sViewsWithIds.put(R.id.linearLayout6, 22);
        sViewsWithIds.put(R.id.interact_behavior_button, 23);
        sViewsWithIds.put(R.id.interact_using_volume_buttons_explanation_text_view, 24);
        sViewsWithIds.put(R.id.horizontal_line7, 25);
    }
    // views
    private final ScrollView settingsScrollView;
    private final ConstraintLayout rootLayout;
    // bit set of the bindings that still have to be executed
    private long mDirtyFlags = -1L;

    public SettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array size of 26 covers indices 0 through 25, which matches the highest index in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private SettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type at that index. For example, index 23 is
        // interact_behavior_button and must be a SwitchCompat, or a ClassCastException is thrown
        // here.
        super(bindingComponent, root, 0
            , (View) bindings[2]
            , (TextView) bindings[14]
            , (View) bindings[5]
            , (View) bindings[8]
            , (View) bindings[15]
            , (View) bindings[11]
            , (View) bindings[18]
            , (View) bindings[21]
            , (View) bindings[25]
            , (SwitchCompat) bindings[23]
            , (TextView) bindings[24]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[12]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[16]
            , (LinearLayout) bindings[19]
            , (LinearLayout) bindings[22]
            , (SwitchCompat) bindings[13]
            , (SwitchCompat) bindings[10]
            , (Spinner) bindings[20]
            , (Spinner) bindings[7]
            , (TextView) bindings[4]
            , (EditText) bindings[17]
            , (TextView) bindings[3]
            );
        this.settingsScrollView = (ScrollView) bindings[0];
        // Clears the tag that is left on these two views after mapping.
        this.settingsScrollView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last so that the first rebind is requested only after every field is assigned.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only dirty bit this binding uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from invalidateAll until the next executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so no field change is ever handled, and false means no
        // rebind is requested.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags under the lock makes hasPendingBindings report false once
        // bindings have run.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
