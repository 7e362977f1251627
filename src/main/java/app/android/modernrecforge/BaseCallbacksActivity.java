package app.android.modernrecforge;

import p7.c_2;

import s7.d_2;

import v7.a_2;

/**
 * Has no members. It only groups the three callback interfaces for subclasses.
 */
public abstract class BaseCallbacksActivity implements c_2, d_2.b_2, a_2 {
}
