/*
 * Robolectric tests of WebViewActivity. Given a "url" extra, the activity must load that URL in a
 * WebView and show a close ImageView whose click finishes it. Given no extra, it must already be
 * finishing once setup returns.
 */
package com.sysafen.sdk.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	@Test
	public void thePageLoadsAndTheCloseButtonFinishes() {
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
				new Intent().putExtra("url", "https://www.example.org/offers")).setup().get();
		// The activity's own root view is the first child of android.R.id.content. The test
		// expects the WebView at index 0 of that root and the close button at index 1.
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		WebView webView = (WebView) layout.getChildAt(0);
		assertEquals("https://www.example.org/offers", shadowOf(webView).getLastLoadedUrl());

		ImageView close = (ImageView) layout.getChildAt(1);
		// getIdentifier returns 0 when no such drawable exists. The next check stops the
		// comparison below from passing on two zeros.
		int drawable = activity.getResources().getIdentifier("fgl_webview_close", "drawable", activity.getPackageName());
		assertNotEquals(0, drawable);
		assertEquals(drawable, shadowOf(close.getDrawable()).getCreatedFromResId());

		close.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutAUrlItFinishes() {
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, new Intent()).setup().get();
		assertTrue(activity.isFinishing());
	}
}
