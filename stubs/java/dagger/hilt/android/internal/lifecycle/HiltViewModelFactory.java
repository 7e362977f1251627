// Stand-in for dagger.hilt.android.internal.lifecycle.HiltViewModelFactory (hilt-android): a view model whose class name is a key comes from a new view-model component; others from the delegate.
package dagger.hilt.android.internal.lifecycle;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

public final class HiltViewModelFactory implements ViewModelProvider.Factory {
    private final Set<String> hiltViewModelKeys;
    private final ViewModelProvider.Factory delegateFactory;
    private final ViewModelComponentBuilder viewModelComponentBuilder;

    public HiltViewModelFactory(Set<String> hiltViewModelKeys, ViewModelProvider.Factory delegateFactory, ViewModelComponentBuilder viewModelComponentBuilder) {
        this.hiltViewModelKeys = hiltViewModelKeys;
        this.delegateFactory = delegateFactory;
        this.viewModelComponentBuilder = viewModelComponentBuilder;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (!hiltViewModelKeys.contains(modelClass.getName()))
            return delegateFactory.create(modelClass);
        // Each view model gets an empty SavedStateHandle and a lifecycle that never signals
        // clearing; Hilt fills the handle from saved state and intent extras, and signals the
        // lifecycle on clear.
        Object component = viewModelComponentBuilder
                .savedStateHandle(new SavedStateHandle())
                .viewModelLifecycle(new ViewModelLifecycle() {
                })
                .build();
        Provider<ViewModel> provider = EntryPoints.get(component, ViewModelFactoriesEntryPoint.class).getHiltViewModelMap().get(modelClass.getName());
        if (provider == null)
            throw new IllegalStateException("Expected the @HiltViewModel-annotated class '" + modelClass.getName() + "' to be available in the multi-binding");
        return modelClass.cast(provider.get());
    }

    public interface ViewModelFactoriesEntryPoint {
        Map<String, Provider<ViewModel>> getHiltViewModelMap();
    }
}
