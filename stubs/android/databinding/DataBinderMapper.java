// Stand-in for the Android data binding runtime library (android.databinding.DataBinderMapper),
// which no registry here serves. Only the members the app's mapper overrides.
package android.databinding;

import android.view.View;

import java.util.List;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    public abstract List<DataBinderMapper> collectDependencies();
}
