/*
 * Shows the privacy policy page named by AppConfig in a WebView with JavaScript enabled. http and
 * https links stay inside the view, other schemes go to any app that handles ACTION_VIEW, and load
 * errors appear as a toast.
 */
package rose.boadyshape;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.AppConfig;

public class WebviewActivity extends AppCompatActivity {

    public WebView webView;

    @Override
    public void onBackPressed(){
        // Back closes the activity at once instead of stepping through WebView history.
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = findViewById(R.id.wvPrivacyPolicy);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Uses the older onReceivedError overload and shows its description text.
                Toast.makeText(WebviewActivity.this, description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Web links stay inside the WebView
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                } else {
                    // Otherwise allow the OS to handle Intents
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles the scheme.
                        e.printStackTrace();
                    }
                    // Returning true stops the WebView from loading the non-web URL itself, even
                    // when no app was found for it.
                    return true;
                }

            }
        });
        webView.loadUrl(AppConfig.privacyPolicyUrl);
    }
}
