package app.android.modernrecforge;

import p7.a_2;

/**
 * Only gathers the activity component interfaces and declares no methods, so it stays abstract.
 */
public abstract class BaseActivityComponent implements a_2,
        s7.a_2.a_3,
        v7.a_2,
        ActivityMainInjector,
        ActivitySettingsInjector {
}
