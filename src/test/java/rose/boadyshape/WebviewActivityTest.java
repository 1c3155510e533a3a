/*
 * Follows Option's privacy button into WebviewActivity and checks the page it loads, that the
 * asset behind it exists and that JavaScript is on. It also checks how its WebViewClient routes
 * links and that back finishes the activity.
 */
package rose.boadyshape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppConfig;

/**
 * The privacy page, opened from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    @Test
    public void optionOpensThePolicyAndLinksGoTheirWay() throws Exception {
        Option option = Robolectric.buildActivity(Option.class).setup().get();
        option.findViewById(R.id.btn_privacy).performClick();
        Intent intent = shadowOf(option).getNextStartedActivity();
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        assertEquals(AppConfig.privacyPolicyUrl, shadowOf(page.webView).getLastLoadedUrl());
        // Opening the asset named by the URL's last segment throws if the page is not packaged, so
        // a missing page fails the test instead of loading blank.
        page.getAssets().open(Uri.parse(AppConfig.privacyPolicyUrl).getLastPathSegment()).close();
        assertTrue(page.webView.getSettings().getJavaScriptEnabled());

        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // https links stay inside the WebView: the client returns false and starts nothing.
        assertFalse(client.shouldOverrideUrlLoading(page.webView, "https://example.com/"));
        assertNull(shadowOf(page).getNextStartedActivity());
        // A mailto link is handled by the client, which sends it out as an ACTION_VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "mailto:info@example.com"));
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("mailto:info@example.com", view.getDataString());
        // A scheme that no installed app handles is dropped.
        shadowOf(page.getApplication()).checkActivities(true);
        // The client still returns true here: the link is consumed even though no activity could
        // take it.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "market://details?id=x"));

        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
