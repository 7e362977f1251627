package app.android.modernrecforge;

import dagger.hilt.android.internal.managers.a_2;

import p7.b_2;

/**
 * Only gathers the listed interfaces; concrete subclasses must implement all of them.
 */
public abstract class AppBaseActivity implements b_2,
        a_2.a_3,
        dagger.hilt.android.internal.managers.b_2.d_2,
        v7.a_2 {
}
