// Stand-in for androidx.fragment.app.FragmentManager (androidx.fragment): keeps the added fragments and moves them with the host activity's state;
// saves and restores those in containers when the host is recreated.
package androidx.fragment.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity host;
    private final List<Fragment> added = new ArrayList<>();
    private final List<FragmentTransaction> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = Fragment.INITIALIZING;
    private boolean executing;
    private final Runnable execRunnable = new Runnable() {
        @Override
        public void run() {
            executePendingTransactions();
        }
    };

    FragmentManager(FragmentActivity host) {
        this.host = host;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag == null)
            return null;
        for (int i = added.size() - 1; i >= 0; i--)
            if (tag.equals(added.get(i).tag))
                return added.get(i);
        // Unlike the library, which finds a fragment only once its transaction has run, this stub
        // also matches adds and replaces still pending.
        for (FragmentTransaction t : pending)
            for (FragmentTransaction.Op op : t.ops)
                if (op.cmd != FragmentTransaction.OP_REMOVE && tag.equals(op.tag))
                    return op.fragment;
        return null;
    }

    public Fragment findFragmentById(int id) {
        for (int i = added.size() - 1; i >= 0; i--)
            if (added.get(i).id == id)
                return added.get(i);
        return null;
    }

    public List<Fragment> getFragments() {
        return Collections.unmodifiableList(new ArrayList<>(added));
    }

    public boolean isDestroyed() {
        return host.isDestroyed();
    }

    void enqueue(FragmentTransaction t) {
        pending.add(t);
        handler.removeCallbacks(execRunnable);
        handler.post(execRunnable);
    }

    public boolean executePendingTransactions() {
        if (executing)
            return false;
        executing = true;
        boolean did = false;
        try {
            while (!pending.isEmpty()) {
                FragmentTransaction t = pending.remove(0);
                for (FragmentTransaction.Op op : t.ops)
                    run(op);
                did = true;
            }
        } finally {
            executing = false;
        }
        return did;
    }

    private void run(FragmentTransaction.Op op) {
        switch (op.cmd) {
            case FragmentTransaction.OP_REPLACE:
                for (Fragment f : new ArrayList<>(added))
                    if (f.containerId == op.containerId && f != op.fragment)
                        removeFragment(f);
                addFragment(op.fragment, op.containerId, op.tag);
                break;
            case FragmentTransaction.OP_ADD:
                addFragment(op.fragment, op.containerId, op.tag);
                break;
            case FragmentTransaction.OP_REMOVE:
                removeFragment(op.fragment);
                break;
            // Any other op is skipped in this stub, whereas the library also carries out ops such
            // as hide, show, attach and detach.
            default:
                break;
        }
    }

    private void addFragment(Fragment f, int containerId, String tag) {
        if (added.contains(f))
            return;
        f.containerId = containerId;
        f.id = containerId;
        if (tag != null)
            f.tag = tag;
        f.added = true;
        f.removing = false;
        added.add(f);
        moveToState(f, state);
    }

    /** Class, container, tag and arguments of each fragment added to a container, to build them again when the host is recreated. */
    ArrayList<Bundle> save() {
        ArrayList<Bundle> saved = new ArrayList<>();
        for (Fragment f : added) {
            // Fragments without a container, such as a shown DialogFragment, and those from layout
            // tags are not kept, so unlike the library they are not brought back when the host is
            // recreated.
            if (f.fromLayout || f.containerId == 0)
                continue;
            Bundle b = new Bundle();
            b.putString("class", f.getClass().getName());
            b.putInt("container", f.containerId);
            b.putString("tag", f.tag);
            b.putBundle("arguments", f.getArguments());
            saved.add(b);
        }
        return saved;
    }

    void restore(List<Bundle> saved) {
        if (saved == null)
            return;
        for (Bundle b : saved) {
            Fragment f;
            try {
                f = (Fragment) Class.forName(b.getString("class"), true, host.getClassLoader()).getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Unable to instantiate fragment " + b.getString("class"), e);
            }
            f.setArguments(b.getBundle("arguments"));
            addFragment(f, b.getInt("container"), b.getString("tag"));
        }
    }

    void removeFragment(Fragment f) {
        if (!added.remove(f))
            return;
        f.removing = true;
        moveToState(f, Fragment.INITIALIZING);
        f.added = false;
    }

    /** A fragment named by a &lt;fragment&gt; tag: attached, created and given its view at once. */
    View addFromLayout(Fragment f, int id, String tag, View parent) {
        f.fromLayout = true;
        f.id = id;
        f.containerId = parent != null ? parent.getId() : 0;
        f.tag = tag;
        f.added = true;
        added.add(f);
        moveToState(f, Math.max(state, Fragment.VIEW_CREATED), parent instanceof ViewGroup ? (ViewGroup) parent : null);
        if (f.view == null)
            throw new IllegalStateException("Fragment " + f.getClass().getName() + " did not create a view.");
        if (id != View.NO_ID)
            f.view.setId(id);
        return f.view;
    }

    void dispatchState(int newState) {
        state = newState;
        for (Fragment f : new ArrayList<>(added))
            if (added.contains(f))
                moveToState(f, newState);
        if (newState != Fragment.INITIALIZING)
            executePendingTransactions();
    }

    private void moveToState(Fragment f, int target) {
        moveToState(f, target, null);
    }

    private void moveToState(Fragment f, int target, ViewGroup layoutParent) {
        if (f.fromLayout && target == Fragment.CREATED && !f.removing)
            target = Fragment.VIEW_CREATED;
        while (f.state < target) {
            switch (f.state) {
                case Fragment.INITIALIZING:
                    f.performAttach(host, this);
                    f.performCreate();
                    break;
                case Fragment.CREATED:
                    createView(f, layoutParent);
                    break;
                case Fragment.VIEW_CREATED:
                    f.performActivityCreated();
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.performStart();
                    break;
                case Fragment.STARTED:
                    f.performResume();
                    break;
                default:
                    break;
            }
            f.state++;
        }
        while (f.state > target) {
            switch (f.state) {
                case Fragment.RESUMED:
                    f.performPause();
                    break;
                case Fragment.STARTED:
                    f.performStop();
                    break;
                case Fragment.VIEW_CREATED:
                    f.performDestroyView();
                    break;
                case Fragment.CREATED:
                    f.performDestroy();
                    f.performDetach();
                    break;
                default:
                    break;
            }
            f.state--;
        }
    }

    private void createView(Fragment f, ViewGroup layoutParent) {
        ViewGroup container = layoutParent;
        if (!f.fromLayout && f.containerId != 0) {
            View v = host.findViewById(f.containerId);
            if (!(v instanceof ViewGroup))
                throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.containerId) + " for fragment " + f);
            container = (ViewGroup) v;
        }
        View view = f.performCreateView(f.onGetLayoutInflater(null), container);
        if (view != null && !f.fromLayout && container != null)
            container.addView(view);
    }
}
