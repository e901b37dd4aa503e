// Stand-in for the Android data binding runtime library (android.databinding.BaseObservable),
// which no registry here serves. Only the members this app calls.
package android.databinding;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaseObservable implements Observable {
    private transient List<OnPropertyChangedCallback> callbacks;

    private synchronized List<OnPropertyChangedCallback> callbacks() {
        if (callbacks == null) {
            callbacks = new CopyOnWriteArrayList<>();
        }
        return callbacks;
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        // A callback added twice is called twice here; the library's registry ignores the
        // duplicate.
        callbacks().add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks().remove(callback);
    }

    public void notifyChange() {
        notifyPropertyChanged(0);
    }

    public void notifyPropertyChanged(int fieldId) {
        for (OnPropertyChangedCallback callback : callbacks()) {
            callback.onPropertyChanged(this, fieldId);
        }
    }
}
