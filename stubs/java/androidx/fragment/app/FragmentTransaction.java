// Stand-in for androidx.fragment.app.FragmentTransaction (androidx.fragment): add/replace/remove, run by the FragmentManager stand-in.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    static final int OP_ADD = 1, OP_REPLACE = 2, OP_REMOVE = 3;

    static final class Op {
        final int cmd;
        final int containerId;
        final Fragment fragment;
        final String tag;

        Op(int cmd, int containerId, Fragment fragment, String tag) {
            this.cmd = cmd;
            this.containerId = containerId;
            this.fragment = fragment;
            this.tag = tag;
        }
    }

    private final FragmentManager manager;
    final List<Op> ops = new ArrayList<>();
    private boolean committed;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        ops.add(new Op(OP_ADD, 0, fragment, tag));
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return add(containerViewId, fragment, null);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        ops.add(new Op(OP_ADD, containerViewId, fragment, tag));
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return replace(containerViewId, fragment, null);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        ops.add(new Op(OP_REPLACE, containerViewId, fragment, tag));
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        ops.add(new Op(OP_REMOVE, 0, fragment, null));
        return this;
    }

    public int commit() {
        return commitInternal();
    }

    public int commitAllowingStateLoss() {
        return commitInternal();
    }

    public void commitNow() {
        commitInternal();
        manager.executePendingTransactions();
    }

    private int commitInternal() {
        if (committed)
            throw new IllegalStateException("commit already called");
        committed = true;
        manager.enqueue(this);
        return 0;
    }
}
