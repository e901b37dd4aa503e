// Stand-in for the Android data binding runtime library (android.databinding.DataBindingUtil),
// which no registry here serves. Only the members this app calls.
package android.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.teldelix.pyramidtraining.DataBinderMapperImpl;

import java.util.ArrayDeque;
import java.util.Deque;

public class DataBindingUtil {
    private static final DataBinderMapper mapper = new DataBinderMapperImpl();

    private DataBindingUtil() {
    }

    /**
     * Sets the activity's layout, then asks the app's mapper (and the mappers it depends on) for
     * the binding of the content view's root.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Only the first child is bound; the library binds all the roots a layout adds to the
        // content view.
        View root = content.getChildAt(0);
        Deque<DataBinderMapper> mappers = new ArrayDeque<>();
        mappers.add(mapper);
        while (!mappers.isEmpty()) {
            DataBinderMapper next = mappers.poll();
            ViewDataBinding binding = next.getDataBinder(null, root, layoutId);
            if (binding != null) {
                return (T) binding;
            }
            mappers.addAll(next.collectDependencies());
        }
        return null;
    }
}
