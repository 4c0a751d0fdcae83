/*
 * Shows a full-screen web page in an Android activity with a close button in the top-right corner.
 * The URL comes from the launching intent's "url" extra, and without it the activity finishes at
 * once. Links clicked in the page load in the same view, and page console messages go to the log.
 */
package com.sysafen.sdk.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class WebViewActivity extends Activity {
    private static final String TAG = "FGLSDK::WebViewActivity";
    private WebView m_webView;
    private ImageView m_closeButtonView;
    
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        
        String url = null;
        // getExtras returns null when the intent has no extras, and getString on null throws. That
        // exception is ignored here, so the case falls through to the null-url check.
        try {
            Bundle bundle = this.getIntent().getExtras();
            url = bundle.getString("url");
        }
        catch (Throwable exception) {
        }
        if (url == null) {
            Log.e(TAG, "url not provided in bundle");
            this.finish();
            return;
        }
        
        // requestFeature must run before any content is added. That is why it comes after the url
        // check but before addContentView.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        
        m_webView = new WebView(this);
        m_webView.getSettings().setJavaScriptEnabled(true);
        m_webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.d(TAG, "javascript: " + consoleMessage.message());
                // Returning false lets the default console handling go on after the message is
                // logged.
                return false;
            }
        });
        m_webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing the link to another app.
                view.loadUrl(url);
                return true;
            }
        });
        m_webView.loadUrl(url);
        
        m_closeButtonView = new ImageView(this);
        // The close image is looked up by name at runtime, so a drawable named fgl_webview_close
        // must be packaged with the app. getIdentifier returns 0 when no such resource exists.
        int drawableResourceId = this.getResources().getIdentifier("fgl_webview_close", "drawable", this.getPackageName());
        m_closeButtonView.setImageResource(drawableResourceId);
        m_closeButtonView.setScaleType(ImageView.ScaleType.FIT_XY);
        m_closeButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "close button tapped");
                WebViewActivity.this.finish();
            }
         });
        
        //
        // layout UI elements
        //
        
        RelativeLayout outerLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams outerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        outerLayout.setLayoutParams(outerParams);
        
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        outerLayout.addView(m_webView, webViewParams);
        
        // The button is a fixed 100 by 100 pixels, not density-independent units, so it looks
        // smaller on denser screens.
        RelativeLayout.LayoutParams closeButtonViewParams = new RelativeLayout.LayoutParams(100, 100);
        closeButtonViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeButtonViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        outerLayout.addView(m_closeButtonView, closeButtonViewParams);
        
        // addContentView adds the layout on top of the window's existing content instead of
        // replacing it.
        this.addContentView(outerLayout, outerParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        
        // The null check covers an activity that finished early for a missing URL, where no
        // WebView was ever created.
        if (m_webView != null) {
            m_webView.destroy();
        }
        m_webView = null;
    }
}
