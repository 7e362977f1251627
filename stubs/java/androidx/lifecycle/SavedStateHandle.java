// Stand-in for androidx.lifecycle.SavedStateHandle (lifecycle-viewmodel-savedstate): the handle a view-model component is built with; nothing reads it.
package androidx.lifecycle;

public final class SavedStateHandle {
}
