/*
 * Builds the about screen in code: one centred text view with the app name and version, and no
 * layout file.
 */
package app.android.modernrecforge;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.lyrics.cache.RecorderUtils;

/**
 * About screen: the app name and its version.
 */
public class ActivityAbout extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Language and theme are applied before super.onCreate, as in the other activities, so the
        // view is created with them.
        RecorderUtils.applyLanguageFromPrefs(this);
        RecorderUtils.applyThemeFromPrefs(this);
        super.onCreate(savedInstanceState);
        // Stays empty when the package lookup fails, so the version line is still shown, only
        // without a number.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(20);
        text.setText(getString(R.string.app_name) + "\n" + getString(R.string.app_version, version));
        setContentView(text);
    }
}
