package androidx.databinding;

/**
 * The app's data binding component, as the data binding compiler generates it: the bindings hand
 * it to ViewDataBinding, and it has a getter for each class whose instance methods are binding
 * adapters. The modules in the build bind only through static adapters, so it has none yet.
 */
public interface DataBindingComponent {
}
