package com.liulishuo.lingodarwin.center.binding;

import androidx.databinding.DataBindingComponent;

/**
 * The app's data binding component, set as the default one: the bindings get their adapters from
 * its getters.
 */
public class DwBindingComponent implements DataBindingComponent {
}
