/*
 * Picks the data binding class for an inflated layout, keyed by its layout resource id. The id is
 * first translated through a sparse table to an index from 1 to 7, and the single-view
 * getDataBinder then checks the root view's tag against the exact tag string for that layout
 * before building the binding. Layouts missing from the table return null. collectDependencies
 * returns one further mapper, from the data binding library's base adapters package.
 */
package com.teldelix.pyramidtraining;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.teldelix.pyramidtraining.binding.QueryFilterBinding;
import com.teldelix.pyramidtraining.binding.SettingsBindingImpl;
import com.teldelix.pyramidtraining.binding.IncompleteTrainingBinding;
import com.teldelix.pyramidtraining.binding.ManualTrainingBinding;
import com.teldelix.pyramidtraining.binding.TrainingSettingsBinding;
import com.teldelix.pyramidtraining.binding.TrainingTimerBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The capacity 7 matches the seven entries added below. SparseIntArray.get returns 0 for an
   * absent key, which is why the indices start at 1 and 0 can mean unknown layout.
   */
  private static final SparseIntArray layoutIdToIndex = new SparseIntArray(7);

  static {
    layoutIdToIndex.put(R.layout.activity_incomplete_training, 1);
    layoutIdToIndex.put(R.layout.activity_information, 2);
    layoutIdToIndex.put(R.layout.activity_manual_training, 3);
    layoutIdToIndex.put(R.layout.activity_settings, 4);
    layoutIdToIndex.put(R.layout.activity_training, 5);
    layoutIdToIndex.put(R.layout.activity_training_configuration, 6);
    layoutIdToIndex.put(R.layout.activity_training_history, 7);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Any layout id not in the table gives 0, skips the whole block and ends at the final return
    // null.
    final int localizedLayoutId = layoutIdToIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a known layout a missing tag is an error, not a reason to return null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Only the variant-0 tag string for this layout is accepted. Any other tag, such as one
          // from a different layout, throws IllegalArgumentException naming the layout and the tag
          // received. The other six cases follow the same pattern.
          if ("layout/activity_incomplete_training_0".equals(tag)) {
            return new IncompleteTrainingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_incomplete_training is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_information_0".equals(tag)) {
            return new com.teldelix.pyramidtraining.binding.InformationBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_information is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_manual_training_0".equals(tag)) {
            return new ManualTrainingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_manual_training is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_settings_0".equals(tag)) {
            return new SettingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_training_0".equals(tag)) {
            return new TrainingTimerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_training is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/activity_training_configuration_0".equals(tag)) {
            return new TrainingSettingsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_training_configuration is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/activity_training_history_0".equals(tag)) {
            return new QueryFilterBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_training_history is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    // A null or empty array returns null before the table is consulted.
    if(view == null || view.length == 0) {
      return null;
    }
    // Only the first view's tag is checked. For a known layout a null tag throws, but even with a
    // tag the method still returns null, so none of these seven layouts gets a binding from a view
    // array.
    if(layoutIdToIndex.get(layoutId) > 0) {
      if(view[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The list always holds exactly this one mapper.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
