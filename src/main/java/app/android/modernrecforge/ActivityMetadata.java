package app.android.modernrecforge;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.lyrics.cache.RecorderUtils;

/**
 * Tag editor screen. It hosts FragmentMetadata, which reads the "param_file" extra from this
 * activity's intent and finishes it when done.
 */
public class ActivityMetadata extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        RecorderUtils.applyLanguageFromPrefs(this);
        RecorderUtils.applyThemeFromPrefs(this);
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new FragmentMetadata()).commit();
        }
    }
}
