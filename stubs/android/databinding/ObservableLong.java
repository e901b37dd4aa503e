// Stand-in for the Android data binding runtime library (android.databinding.ObservableLong),
// which no registry here serves. Only the members this app calls.
package android.databinding;

import java.io.Serializable;

public class ObservableLong extends BaseObservable implements Serializable {
    private long value;

    public ObservableLong() {
    }

    public ObservableLong(long value) {
        this.value = value;
    }

    public long get() {
        return value;
    }

    public void set(long value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
