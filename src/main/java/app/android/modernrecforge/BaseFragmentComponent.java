package app.android.modernrecforge;

import dagger.hilt.android.internal.managers.b_2;

import v7.a_2;

/**
 * Combines the fragment component interfaces with ApplicationAudioInjector and declares no
 * methods.
 */
public abstract class BaseFragmentComponent implements b_2.b_3,
        a_2,
        ApplicationAudioInjector {
}
