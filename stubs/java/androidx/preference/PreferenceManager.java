// Stand-in for androidx.preference.PreferenceManager (androidx.preference): the default SharedPreferences, the preference xml
// inflater (short names in androidx.preference, others fully qualified) and setDefaultValues.
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayDeque;
import java.util.Deque;

public class PreferenceManager {
    private static final String KEY_HAS_SET_DEFAULT_VALUES = "_has_set_default_values";

    private final Context context;
    private Runnable onHierarchyChanged;

    public PreferenceManager(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public SharedPreferences getSharedPreferences() {
        return getDefaultSharedPreferences(context);
    }

    public static String getDefaultSharedPreferencesName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return context.getSharedPreferences(getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
    }

    public static void setDefaultValues(Context context, int resId, boolean readAgain) {
        SharedPreferences done = context.getSharedPreferences(KEY_HAS_SET_DEFAULT_VALUES, Context.MODE_PRIVATE);
        if (readAgain || !done.getBoolean(KEY_HAS_SET_DEFAULT_VALUES, false)) {
            PreferenceManager manager = new PreferenceManager(context);
            manager.inflateFromResource(resId);
            done.edit().putBoolean(KEY_HAS_SET_DEFAULT_VALUES, true).apply();
        }
    }

    void setOnHierarchyChanged(Runnable r) {
        onHierarchyChanged = r;
    }

    void notifyHierarchyChanged() {
        if (onHierarchyChanged != null)
            onHierarchyChanged.run();
    }

    /** Inflates the xml into a PreferenceScreen and attaches every preference (reading or persisting its initial value). */
    public PreferenceScreen inflateFromResource(int resId) {
        PreferenceScreen root = null;
        Deque<PreferenceGroup> groups = new ArrayDeque<>();
        Deque<Preference> open = new ArrayDeque<>();
        try (XmlResourceParser parser = context.getResources().getXml(resId)) {
            AttributeSet attrs = Xml.asAttributeSet(parser);
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG) {
                    Preference p = create(parser.getName(), attrs);
                    if (root == null) {
                        if (!(p instanceof PreferenceScreen))
                            throw new IllegalStateException("Preference xml must start with a PreferenceScreen");
                        root = (PreferenceScreen) p;
                    } else if (!groups.isEmpty()) {
                        groups.peek().addPreference(p);
                    }
                    open.push(p);
                    if (p instanceof PreferenceGroup)
                        groups.push((PreferenceGroup) p);
                } else if (type == XmlPullParser.END_TAG) {
                    Preference p = open.pop();
                    if (p instanceof PreferenceGroup)
                        groups.pop();
                }
            }
        } catch (Exception e) {
            // Every parse or reflection failure surfaces as IllegalStateException with the cause
            // attached, where the library's inflater throws InflateException.
            throw new IllegalStateException("Cannot inflate preference xml " + Integer.toHexString(resId), e);
        }
        if (root != null)
            root.attach(this);
        return root;
    }

    private Preference create(String name, AttributeSet attrs) throws ReflectiveOperationException {
        String className = name.indexOf('.') >= 0 ? name : "androidx.preference." + name;
        Class<?> cls = Class.forName(className, true, context.getClassLoader());
        return (Preference) cls.getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
    }
}
