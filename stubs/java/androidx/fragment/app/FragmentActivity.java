// Stand-in for androidx.fragment.app.FragmentActivity (androidx.fragment): owns the FragmentManager stand-in, builds <fragment> tags and drives fragment lifecycles;
// a recreated activity gets back the fragments that stood in its containers.
package androidx.fragment.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.activity.ComponentActivity;

public class FragmentActivity extends ComponentActivity {
    private static final String SAVED_FRAGMENTS = "androidx.fragment.app.FragmentActivity.fragments";
    private final FragmentManager fragments = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    /** Called when a fragment is attached to this activity, before its onCreate. */
    public void onAttachFragment(Fragment fragment) {
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (!"fragment".equals(name))
            return super.onCreateView(parent, name, context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.name, android.R.attr.id, android.R.attr.tag});
        String className = a.getString(0);
        int id = a.getResourceId(1, View.NO_ID);
        String tag = a.getString(2);
        a.recycle();
        if (className == null)
            className = attrs.getAttributeValue(null, "class");
        Fragment f;
        try {
            f = (Fragment) Class.forName(className, true, context.getClassLoader()).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to instantiate fragment " + className, e);
        }
        return fragments.addFromLayout(f, id, tag, parent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            fragments.restore(savedInstanceState.getParcelableArrayList(SAVED_FRAGMENTS));
        fragments.dispatchState(Fragment.CREATED);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Unlike the library, this keeps no fragment's own saved state; only what
        // FragmentManager.save records is carried over.
        outState.putParcelableArrayList(SAVED_FRAGMENTS, fragments.save());
    }

    @Override
    protected void onStart() {
        fragments.dispatchState(Fragment.ACTIVITY_CREATED);
        super.onStart();
        fragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        fragments.dispatchState(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        fragments.dispatchState(Fragment.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        fragments.dispatchState(Fragment.ACTIVITY_CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        fragments.dispatchState(Fragment.INITIALIZING);
        super.onDestroy();
    }
}
