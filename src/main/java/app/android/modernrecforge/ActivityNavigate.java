package app.android.modernrecforge;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.lyrics.cache.RecorderUtils;

/**
 * Shows a web page inside the app: the "param_title" extra as title and the "param_url" extra in a
 * WebView.
 */
public class ActivityNavigate extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        RecorderUtils.applyLanguageFromPrefs(this);
        RecorderUtils.applyThemeFromPrefs(this);
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("param_title");
        String url = getIntent().getStringExtra("param_url");
        setTitle(title);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setTextSize(20);
        titleView.setText(title);
        layout.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        WebView webView = new WebView(this);
        // Links open in the same view instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(layout);
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
