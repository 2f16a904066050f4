package androidx.databinding;

/**
 * Stand-in for androidx.databinding.DataBindingComponent (the databinding runtime is not served). The real one is
 * generated to carry binding adapters; the project's layouts use none, so it holds nothing.
 */
public interface DataBindingComponent {
}
