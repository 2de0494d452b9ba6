package androidx.databinding;

/**
 * The app's generated binding component: it hands instance binding adapters to the bindings.
 * The bound layouts in the build use only static adapters, so it has no getters.
 */
public interface DataBindingComponent {
}
