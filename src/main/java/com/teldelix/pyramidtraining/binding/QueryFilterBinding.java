/*
 * Keeps a filter form and a TrainingFilterModel in step in both directions. The hasResults flag
 * and the seven text fields each hold one of eight observable registration slots. A change in slot
 * n sets dirty bit 1<<n, setState sets 0x100 and invalidateAll sets 0x200. executeBindings
 * consumes those bits, reads only the affected model fields and pushes them into the views. In the
 * other direction, seven text inverse listeners and one toggle listener copy user input back into
 * the model's observables, whose notifications return through onFieldChange; passes that carry
 * 0x200, starting with the one the constructor schedules, install those listeners and the input
 * filters.
 */
package com.teldelix.pyramidtraining.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;

import com.teldelix.pyramidtraining.R;
import com.teldelix.pyramidtraining.viewmodel.TrainingFilterModel;

/**
 * Dirty bit map: 0x1 hasResults, 0x2 commentFilterText, 0x4 startDate, 0x8 minRepetitions, 0x10
 * titleFilterText, 0x20 endDate, 0x40 maxRepetitions, 0x80 limit, 0x100 a new model from setState,
 * and 0x200 a full invalidate. Every mask in executeBindings is one field bit plus 0x300, so a new
 * model or a full invalidate refreshes every view.
 */
public class QueryFilterBinding extends QueryFilterBindingBase {
    /**
     * There are no included layouts, so mapBindings resolves only this layout's own views.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps views that have an id but no binding expression to their slot in the array that
     * mapBindings returns. They take slots 10 to 18, after the ten bound views in slots 0 to 9.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.limit_label_text_view, 10);
        sViewsWithIds.put(R.id.sumButton, 11);
        sViewsWithIds.put(R.id.filters_status_image_view, 12);
        sViewsWithIds.put(R.id.horizontal_line3, 13);
        sViewsWithIds.put(R.id.horizontal_line, 14);
        sViewsWithIds.put(R.id.training_history_view, 15);
        sViewsWithIds.put(R.id.horizontal_line2, 16);
        sViewsWithIds.put(R.id.query_info_text_view, 17);
        sViewsWithIds.put(R.id.cloud_image_view, 18);
    }

    // views
    private final android.support.constraint.ConstraintLayout mboundView0;
    // listeners
    private InverseBindingListener mTextListener1 = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Copies the text of commentFilterInput into viewModel.commentFilterText
            java.lang.String viewModelCommentFilterTextGet = TextViewBindingAdapter.getTextString(commentFilterInput);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            TrainingFilterModel viewModel = QueryFilterBinding.this.filterModel;
            // viewModel.commentFilterText != null
            boolean viewModelCommentFilterTextJavaLangObjectNull = false;
            // viewModel.commentFilterText
            ObservableField<java.lang.String> viewModelCommentFilterText = null;

            // If there is no model, or the model's commentFilterText is null, the typed text stays
            // only in the view and nothing is stored. The same rule holds for every listener
            // below.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelCommentFilterText = viewModel.commentFilterText;

                viewModelCommentFilterTextJavaLangObjectNull = (viewModelCommentFilterText) != (null);
                if (viewModelCommentFilterTextJavaLangObjectNull) {

                    // The set notifies slot 1, onChangeViewModelText1 marks 0x2, and the next pass
                    // writes the same string back. TextViewBindingAdapter.setText skips text whose
                    // content already matches, so typing does not loop back into this listener.
                    viewModelCommentFilterText.set(viewModelCommentFilterTextGet);
                }
            }
        }
    };
    private InverseBindingListener mTextListener2 = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Copies the text of endDateInput into viewModel.endDate
            java.lang.String viewModelEndDateGet = TextViewBindingAdapter.getTextString(endDateInput);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            TrainingFilterModel viewModel = QueryFilterBinding.this.filterModel;
            // viewModel.endDate != null
            boolean viewModelEndDateJavaLangObjectNull = false;
            // viewModel.endDate
            ObservableField<java.lang.String> viewModelEndDate = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelEndDate = viewModel.endDate;

                viewModelEndDateJavaLangObjectNull = (viewModelEndDate) != (null);
                if (viewModelEndDateJavaLangObjectNull) {

                    // The set notifies slot 5, which marks 0x20, so only the endDate read and the
                    // endDateInput write rerun.
                    viewModelEndDate.set(viewModelEndDateGet);
                }
            }
        }
    };
    private InverseBindingListener mTextListener3 = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Copies the text of limitInput into viewModel.limit
            java.lang.String viewModelLimitGet = TextViewBindingAdapter.getTextString(limitInput);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            TrainingFilterModel viewModel = QueryFilterBinding.this.filterModel;
            // viewModel.limit != null
            boolean viewModelLimitJavaLangObjectNull = false;
            // viewModel.limit
            ObservableField<java.lang.String> viewModelLimit = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelLimit = viewModel.limit;

                viewModelLimitJavaLangObjectNull = (viewModelLimit) != (null);
                if (viewModelLimitJavaLangObjectNull) {

                    // The set notifies slot 7, which marks 0x80, so only the limit read and the
                    // limitInput write rerun. The value is kept as the raw string from the view.
                    viewModelLimit.set(viewModelLimitGet);
                }
            }
        }
    };
    private InverseBindingListener mTextListener4 = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Copies the text of maxRepetitionsInput into viewModel.maxRepetitions
            java.lang.String viewModelMaxRepetitionsGet = TextViewBindingAdapter.getTextString(maxRepetitionsInput);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            TrainingFilterModel viewModel = QueryFilterBinding.this.filterModel;
            // viewModel.maxRepetitions != null
            boolean viewModelMaxRepetitionsJavaLangObjectNull = false;
            // viewModel.maxRepetitions
            ObservableField<java.lang.String> viewModelMaxRepetitions = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelMaxRepetitions = viewModel.maxRepetitions;

                viewModelMaxRepetitionsJavaLangObjectNull = (viewModelMaxRepetitions) != (null);
                if (viewModelMaxRepetitionsJavaLangObjectNull) {

                    // The set notifies slot 6, which marks 0x40 and reruns only the
                    // maxRepetitionsInput block.
                    viewModelMaxRepetitions.set(viewModelMaxRepetitionsGet);
                }
            }
        }
    };
    private InverseBindingListener mTextListener5 = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Copies the text of minRepetitionsInput into viewModel.minRepetitions
            java.lang.String viewModelMinRepetitionsGet = TextViewBindingAdapter.getTextString(minRepetitionsInput);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            TrainingFilterModel viewModel = QueryFilterBinding.this.filterModel;
            // viewModel.minRepetitions != null
            boolean viewModelMinRepetitionsJavaLangObjectNull = false;
            // viewModel.minRepetitions
            ObservableField<java.lang.String> viewModelMinRepetitions = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelMinRepetitions = viewModel.minRepetitions;

                viewModelMinRepetitionsJavaLangObjectNull = (viewModelMinRepetitions) != (null);
                if (viewModelMinRepetitionsJavaLangObjectNull) {

                    // The set notifies slot 3, which marks 0x8 and reruns only the
                    // minRepetitionsInput block.
                    viewModelMinRepetitions.set(viewModelMinRepetitionsGet);
                }
            }
        }
    };
    private InverseBindingListener mTextListener6 = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Copies the text of startDateInput into viewModel.startDate
            java.lang.String viewModelStartDateGet = TextViewBindingAdapter.getTextString(startDateInput);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            TrainingFilterModel viewModel = QueryFilterBinding.this.filterModel;
            // viewModel.startDate != null
            boolean viewModelStartDateJavaLangObjectNull = false;
            // viewModel.startDate
            ObservableField<java.lang.String> viewModelStartDate = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelStartDate = viewModel.startDate;

                viewModelStartDateJavaLangObjectNull = (viewModelStartDate) != (null);
                if (viewModelStartDateJavaLangObjectNull) {

                    // The set notifies slot 2, which marks 0x4 and reruns only the startDateInput
                    // block.
                    viewModelStartDate.set(viewModelStartDateGet);
                }
            }
        }
    };
    private InverseBindingListener mTextListener7 = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Copies the text of titleFilterInput into viewModel.titleFilterText
            java.lang.String viewModelTitleFilterTextGet = TextViewBindingAdapter.getTextString(titleFilterInput);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            TrainingFilterModel viewModel = QueryFilterBinding.this.filterModel;
            // viewModel.titleFilterText != null
            boolean viewModelTitleFilterTextJavaLangObjectNull = false;
            // viewModel.titleFilterText
            ObservableField<java.lang.String> viewModelTitleFilterText = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelTitleFilterText = viewModel.titleFilterText;

                viewModelTitleFilterTextJavaLangObjectNull = (viewModelTitleFilterText) != (null);
                if (viewModelTitleFilterTextJavaLangObjectNull) {

                    // The set notifies slot 4, which marks 0x10 and reruns only the
                    // titleFilterInput block.
                    viewModelTitleFilterText.set(viewModelTitleFilterTextGet);
                }
            }
        }
    };
    /**
     * The toggle and filterPanelLayout's visibility both follow hasResults. Checking the toggle
     * therefore also shows the filter panel on the next pass.
     */
    private InverseBindingListener mCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Copies the checked state of toggle into viewModel.hasResults
            boolean toggleIsChecked;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            TrainingFilterModel viewModel = QueryFilterBinding.this.filterModel;
            // viewModel.hasResults != null
            boolean viewModelHasResultsJavaLangObjectNull = false;
            // viewModel.hasResults
            ObservableBoolean viewModelHasResults = null;

            toggleIsChecked = toggle.isChecked();

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelHasResults = viewModel.hasResults;

                viewModelHasResultsJavaLangObjectNull = (viewModelHasResults) != (null);
                if (viewModelHasResultsJavaLangObjectNull) {

                    // The set notifies slot 0 and marks 0x1. The next pass passes the same value
                    // to setChecked, which CompoundButtonBindingAdapter skips when it already
                    // matches, so this listener is not re-entered.
                    viewModelHasResults.set(toggleIsChecked);
                }
            }
        }
    };
    /**
     * Starts with every bit set. The constructor's invalidateAll replaces this with 0x200 before
     * the first scheduled pass can read it.
     */
    private long mDirtyFlags = -1L;

    /**
     * 19 is the size of the binding array: slots 0 to 9 hold the tagged bound views and slots 10
     * to 18 hold the id-only views listed in sViewsWithIds.
     */
    public QueryFilterBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private QueryFilterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of observable slots, matching the local field ids 0 to 7 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 8
                , (android.support.v7.widget.AppCompatImageView) bindings[18]
                , (android.widget.EditText) bindings[7]
                , (android.widget.EditText) bindings[5]
                , (android.widget.LinearLayout) bindings[3]
                , (android.support.v7.widget.AppCompatImageView) bindings[12]
                , (android.view.View) bindings[14]
                , (android.view.View) bindings[16]
                , (android.view.View) bindings[13]
                , (android.widget.EditText) bindings[1]
                , (android.widget.TextView) bindings[10]
                , (android.widget.EditText) bindings[9]
                , (android.widget.EditText) bindings[8]
                , (android.widget.TextView) bindings[17]
                , (android.widget.EditText) bindings[4]
                , (android.widget.Button) bindings[11]
                , (android.widget.EditText) bindings[6]
                , (android.widget.ToggleButton) bindings[2]
                , (android.support.v7.widget.RecyclerView) bindings[15]
                );
        // mapBindings found the bound views through their layout tags. Each of the ten is then
        // reset to no tag, the root included.
        this.commentFilterInput.setTag(null);
        this.endDateInput.setTag(null);
        this.filterPanelLayout.setTag(null);
        this.limitInput.setTag(null);
        this.maxRepetitionsInput.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.minRepetitionsInput.setTag(null);
        this.startDateInput.setTag(null);
        this.titleFilterInput.setTag(null);
        this.toggle.setTag(null);
        // Stores this binding on the root view, so the binding can be looked up from that view
        // later.
        setRootTag(root);
        // Sets 0x200 and schedules the first pass, which both fills every view from the model and
        // installs the listeners and filters.
        invalidateAll();
    }

    /**
     * fieldId 0 is the whole-object change that ObservableBoolean.set and ObservableField.set
     * send. Any other id is ignored and returns false, so no bit is set and no rebind follows from
     * it.
     */
    private boolean onChangeViewModelVisibility(ObservableBoolean ViewModelVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 holds commentFilterText, so bit 0x2 selects its read block and commentFilterInput's
     * setText.
     */
    private boolean onChangeViewModelText1(ObservableField<java.lang.String> ViewModelText1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 holds startDate, so bit 0x4 drives startDateInput.
     */
    private boolean onChangeViewModelText2(ObservableField<java.lang.String> ViewModelText2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 holds minRepetitions, so bit 0x8 drives minRepetitionsInput.
     */
    private boolean onChangeViewModelText3(ObservableField<java.lang.String> ViewModelText3, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 holds titleFilterText, which executeBindings registers from viewModelText7, so bit
     * 0x10 drives titleFilterInput.
     */
    private boolean onChangeViewModelText4(ObservableField<java.lang.String> ViewModelText4, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 holds endDate, so bit 0x20 drives endDateInput.
     */
    private boolean onChangeViewModelText5(ObservableField<java.lang.String> ViewModelText5, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 holds maxRepetitions, so bit 0x40 drives maxRepetitionsInput.
     */
    private boolean onChangeViewModelText6(ObservableField<java.lang.String> ViewModelText6, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 holds limit, so bit 0x80 drives limitInput.
     */
    private boolean onChangeViewModelText7(ObservableField<java.lang.String> ViewModelText7, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    @Override
    public void setState(TrainingFilterModel state) {
        // Only the reference is stored here. The new model's observables are registered, and the
        // old model's dropped, when the next pass calls updateRegistration for each slot.
        this.filterModel = state;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        // Reports property id 1 to anything observing this binding as an Observable.
        notifyPropertyChanged(1);
        // Schedules a pass in which bit 0x100 makes every read block run against the new model. A
        // null model empties every field, unchecks the toggle and hides filterPanelLayout.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The casts hold because executeBindings registers each slot with one type only: slot 0
        // with an ObservableBoolean and slots 1 to 7 with string fields. A true result asks the
        // framework to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelVisibility((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelText1((ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelText2((ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelText3((ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelText4((ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelText5((ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelText6((ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelText7((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the dirty bits under the lock. A change that arrives during this pass
        // then sets fresh bits for a later pass instead of being wiped when this one ends.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel.hasResults
        ObservableBoolean viewModelVisibility = null;
        // viewModel.startDate
        ObservableField<java.lang.String> viewModelText2 = null;
        // viewModel.hasResults.get() ? 0 : 8
        int viewModelVisibilityInt0Int8 = 0;
        // viewModel
        TrainingFilterModel viewModel = filterModel;
        // viewModel.titleFilterText
        ObservableField<java.lang.String> viewModelText7 = null;
        // viewModel.endDate
        ObservableField<java.lang.String> viewModelText5 = null;
        // viewModel.minRepetitions
        ObservableField<java.lang.String> viewModelText3 = null;
        // viewModel.commentFilterText
        ObservableField<java.lang.String> viewModelText1 = null;
        // viewModel.maxRepetitions != null ? viewModel.maxRepetitions.get() : null
        java.lang.String viewModelText6JavaLangObjectNullViewModelText6Get = null;
        // viewModel.endDate != null ? viewModel.endDate.get() : null
        java.lang.String viewModelText5JavaLangObjectNullViewModelText5Get = null;
        // viewModel.maxRepetitions
        ObservableField<java.lang.String> viewModelText6 = null;
        // viewModel.minRepetitions != null ? viewModel.minRepetitions.get() : null
        java.lang.String viewModelText3JavaLangObjectNullViewModelText3Get = null;
        // viewModel.titleFilterText != null ? viewModel.titleFilterText.get() : null
        java.lang.String viewModelText7JavaLangObjectNullViewModelText7Get = null;
        // viewModel.startDate != null ? viewModel.startDate.get() : null
        java.lang.String viewModelText2JavaLangObjectNullViewModelText2Get = null;
        // viewModel.hasResults.get()
        boolean viewModelVisibilityBoolean = false;
        // viewModel.limit != null ? viewModel.limit.get() : null
        java.lang.String viewModelText4JavaLangObjectNullViewModelText4Get = null;
        // viewModel.commentFilterText != null ? viewModel.commentFilterText.get() : null
        java.lang.String viewModelText1JavaLangObjectNullViewModelText1Get = null;
        // viewModel.limit
        ObservableField<java.lang.String> viewModelText4 = null;

        // 0x3ff covers bits 0 to 9. For example, after commentFilterText changes, dirtyFlags is
        // 0x2, so only the 0x302 blocks run and only commentFilterInput's text is set. After setState,
        // dirtyFlags is 0x100 and every block runs.
        if ((dirtyFlags & 0x3ffL) != 0) {
            // Runs on hasResults' own bit 0x1, on a new model (0x100), or on a full invalidate
            // (0x200).
            if ((dirtyFlags & 0x301L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hasResults
                        viewModelVisibility = viewModel.hasResults;
                    }
                    // Registers the current hasResults observable in slot 0, replacing whatever
                    // was there before. With no model, null is passed and listening stops, so a
                    // replaced model can no longer trigger passes.
                    updateRegistration(0, viewModelVisibility);


                    if (viewModelVisibility != null) {
                        // read viewModel.hasResults.get()
                        viewModelVisibilityBoolean = viewModelVisibility.get();
                    }
                if((dirtyFlags & 0x301L) != 0) {
                    if(viewModelVisibilityBoolean) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read viewModel.hasResults.get() ? 0 : 8
                    viewModelVisibilityInt0Int8 = ((viewModelVisibilityBoolean) ? (0) : (8));
            }
            if ((dirtyFlags & 0x302L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.commentFilterText
                        viewModelText1 = viewModel.commentFilterText;
                    }
                    // Registration comes before the get, so the view receives the current value
                    // and any later set triggers a new pass. With a null field, the local stays
                    // null and the view is emptied.
                    updateRegistration(1, viewModelText1);


                    if (viewModelText1 != null) {
                        // read viewModel.commentFilterText.get()
                        viewModelText1JavaLangObjectNullViewModelText1Get = viewModelText1.get();
                    }
            }
            if ((dirtyFlags & 0x304L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.startDate
                        viewModelText2 = viewModel.startDate;
                    }
                    updateRegistration(2, viewModelText2);


                    if (viewModelText2 != null) {
                        // read viewModel.startDate.get()
                        viewModelText2JavaLangObjectNullViewModelText2Get = viewModelText2.get();
                    }
            }
            if ((dirtyFlags & 0x308L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.minRepetitions
                        viewModelText3 = viewModel.minRepetitions;
                    }
                    updateRegistration(3, viewModelText3);


                    if (viewModelText3 != null) {
                        // read viewModel.minRepetitions.get()
                        viewModelText3JavaLangObjectNullViewModelText3Get = viewModelText3.get();
                    }
            }
            if ((dirtyFlags & 0x310L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.titleFilterText
                        viewModelText7 = viewModel.titleFilterText;
                    }
                    updateRegistration(4, viewModelText7);


                    if (viewModelText7 != null) {
                        // read viewModel.titleFilterText.get()
                        viewModelText7JavaLangObjectNullViewModelText7Get = viewModelText7.get();
                    }
            }
            if ((dirtyFlags & 0x320L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.endDate
                        viewModelText5 = viewModel.endDate;
                    }
                    updateRegistration(5, viewModelText5);


                    if (viewModelText5 != null) {
                        // read viewModel.endDate.get()
                        viewModelText5JavaLangObjectNullViewModelText5Get = viewModelText5.get();
                    }
            }
            if ((dirtyFlags & 0x340L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.maxRepetitions
                        viewModelText6 = viewModel.maxRepetitions;
                    }
                    updateRegistration(6, viewModelText6);


                    if (viewModelText6 != null) {
                        // read viewModel.maxRepetitions.get()
                        viewModelText6JavaLangObjectNullViewModelText6Get = viewModelText6.get();
                    }
            }
            if ((dirtyFlags & 0x380L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.limit
                        viewModelText4 = viewModel.limit;
                    }
                    updateRegistration(7, viewModelText4);


                    if (viewModelText4 != null) {
                        // read viewModel.limit.get()
                        viewModelText4JavaLangObjectNullViewModelText4Get = viewModelText4.get();
                    }
            }
        }
        // Runs after all read blocks have filled the locals. A field whose bit is clear keeps the
        // text it already shows, even if the model holds something else.
        if ((dirtyFlags & 0x302L) != 0) {

            TextViewBindingAdapter.setText(this.commentFilterInput, viewModelText1JavaLangObjectNullViewModelText1Get);
        }
        // Runs only while bit 0x200 is set, that is, after invalidateAll, never on model or field
        // changes alone. endDateInput and startDateInput get dateFilter. limitInput,
        // maxRepetitionsInput and minRepetitionsInput get integerFilter. commentFilterInput and titleFilterInput get no
        // filter.
        if ((dirtyFlags & 0x200L) != 0) {
            // first binding: install the text watchers, input filters and inverse listeners

            TextViewBindingAdapter.setTextWatcher(this.commentFilterInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mTextListener1);
            // addTextChangedListener appends, so each pass that carries 0x200 adds another
            // dateFilter watcher. setTextWatcher, by contrast, tracks and replaces the watcher it
            // installed earlier on the same view.
            this.endDateInput.addTextChangedListener(TrainingFilterModel.dateFilter);
            TextViewBindingAdapter.setTextWatcher(this.endDateInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mTextListener2);
            // limitInput, maxRepetitionsInput and minRepetitionsInput each receive the same shared
            // static integerFilter instance.
            this.limitInput.addTextChangedListener(TrainingFilterModel.integerFilter);
            TextViewBindingAdapter.setTextWatcher(this.limitInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mTextListener3);
            this.maxRepetitionsInput.addTextChangedListener(TrainingFilterModel.integerFilter);
            TextViewBindingAdapter.setTextWatcher(this.maxRepetitionsInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mTextListener4);
            this.minRepetitionsInput.addTextChangedListener(TrainingFilterModel.integerFilter);
            TextViewBindingAdapter.setTextWatcher(this.minRepetitionsInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mTextListener5);
            this.startDateInput.addTextChangedListener(TrainingFilterModel.dateFilter);
            TextViewBindingAdapter.setTextWatcher(this.startDateInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mTextListener6);
            TextViewBindingAdapter.setTextWatcher(this.titleFilterInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mTextListener7);
            // Hooks mCheckedListener to the toggle's checked-change callback, with no other
            // OnCheckedChangeListener passed through.
            CompoundButtonBindingAdapter.setListeners(this.toggle, (android.widget.CompoundButton.OnCheckedChangeListener)null, mCheckedListener);
        }
        // Each text write below is guarded by the same mask as its read block above, so a local is
        // only used after it has been filled in this pass.
        if ((dirtyFlags & 0x320L) != 0) {

            TextViewBindingAdapter.setText(this.endDateInput, viewModelText5JavaLangObjectNullViewModelText5Get);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            // Visibility and checked state come from the same hasResults read, so the two cannot
            // disagree after a pass.
            this.filterPanelLayout.setVisibility(viewModelVisibilityInt0Int8);
            // The toggle mirrors hasResults. A null model shows it unchecked, matching the hidden
            // filterPanelLayout.
            CompoundButtonBindingAdapter.setChecked(this.toggle, viewModelVisibilityBoolean);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            TextViewBindingAdapter.setText(this.limitInput, viewModelText4JavaLangObjectNullViewModelText4Get);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            TextViewBindingAdapter.setText(this.maxRepetitionsInput, viewModelText6JavaLangObjectNullViewModelText6Get);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            TextViewBindingAdapter.setText(this.minRepetitionsInput, viewModelText3JavaLangObjectNullViewModelText3Get);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            TextViewBindingAdapter.setText(this.startDateInput, viewModelText2JavaLangObjectNullViewModelText2Get);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            TextViewBindingAdapter.setText(this.titleFilterInput, viewModelText7JavaLangObjectNullViewModelText7Get);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts as pending, including 0x100 from setState or 0x200 from
            // invalidateAll, until the next pass clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assignment replaces any pending bits. Because 0x200 is part of every mask in
            // executeBindings, the pass still rewrites every view and reruns the listener setup.
            mDirtyFlags = 0x200L;
        }
        // Schedules the pass that consumes 0x200.
        requestRebind();
    }
}
