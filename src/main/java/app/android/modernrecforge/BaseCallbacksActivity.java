/*
 * Abstract type with no members that joins Hilt's ViewModelComponent, view-model factories entry
 * point and GeneratedComponent interfaces into one type.
 */
package app.android.modernrecforge;

import dagger.hilt.android.components.ViewModelComponent;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseCallbacksActivity implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
}
