// Stand-in for the Android data binding runtime library (android.databinding.DataBindingComponent),
// which no registry here serves.
package android.databinding;

public interface DataBindingComponent {
}
