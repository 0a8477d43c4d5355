/*
 * Shows a web page inside a WebView, taking the address from the "WEB_URL" extra and an optional
 * toolbar title from "TITLE". When no address is given, it loads a fixed feedback page. initView
 * configures the WebView, hides the progress bar once the page first becomes visible, and blocks
 * navigation to anything but http and https links. initView2 is a second setup that also supports
 * fullscreen video: the chrome client's onShowCustomView and onHideCustomView call showCustomView
 * and hideCustomView. These place the video in a black FullscreenHolder over the whole window and
 * switch the orientation and fullscreen flags. The back key leaves fullscreen video first, then
 * steps back through page history, and finally closes the screen.
 */
package com.sylarex.smartPartner.account;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.yiyun.tz.R;

/**
 * web反馈
 */

public class UserFeedbackActivity extends BaseActivity {

    /**
     * Match-parent params shared by the fullscreen video view and its container, so both cover the
     * whole window.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS =
            new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    private WebView webView;

    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Non-null only while a fullscreen video is showing; showCustomView, hideCustomView and the
     * back key all test it.
     */
    private View customView;
    private ProgressBar progressBar;
    private String url;
    private CommonToolbar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the screen follow the device sensor until a fullscreen video locks the orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        setContentView(R.layout.activity_user_feedback);

        initView();
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_bar);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progress_bar);
        WebSettings webSettings = webView.getSettings();
        // A wide viewport with overview mode lays the page out at full width; pinch zoom is on,
        // but the on-screen zoom buttons are hidden.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        Intent i = getIntent();
        url = i.getStringExtra("WEB_URL");
        if(i.hasExtra("TITLE")){
            titleBar.setMainTitle(i.getStringExtra("TITLE"));
        }

        // Falls back to a fixed feedback page when the caller gives no URL.
        if (url == null) {
            url = "https://www.vendor.example/found/feedbak";//指定的网址
        }
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                // The progress bar is hidden when page content first becomes visible, and nothing
                // here shows it again for later navigations.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                Log.e("UserFeedbackActivity", " url::::::::::::::::::" + url);
                // Returning true cancels links with any other scheme, so they are neither loaded
                // nor handed on; http and https links return false and load in this WebView.
                if(!url.startsWith("http:") && !url.startsWith("https:")){
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
                // Load errors are only logged.
                Log.e("UserFeedbackActivity", " Errordescription::::::::::::::::::" + description);
            }
        });
        webView.loadUrl(url);
    }

    private void initView2() {
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        WebChromeClient wvcc = new WebChromeClient();
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // Unlike initView, this setup skips the cache and loads every resource from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(wvcc);
        WebViewClient wvc = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                // Loads every link, whatever its scheme, in this same WebView and returns true so
                // that the default handling is skipped.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                Log.e("UserFeedbackActivity", "_____________________________onPageCommitVisible++++++++++++");
                progressBar.setVisibility(View.GONE);
            }
        };
        webView.setWebViewClient(wvc);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public View getVideoLoadingProgressView() {
                // Supplies an empty match-parent frame as the loading view shown while a video
                // prepares.
                FrameLayout frameLayout = new FrameLayout(context);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
        Intent i = getIntent();
        url = i.getStringExtra("WEB_URL");
        if (url == null) {
            url = "https://www.vendor.example/found/feedbak";//指定的网址
        }
        webView.loadUrl(url);
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        View decorView = getWindow().getDecorView();
        // The window's decor view is a FrameLayout, so a container added to it sits above all the
        // content, the web view included.
        FrameLayout rootView = (FrameLayout) decorView;

        // Add the custom view
        fullscreenContainer = new FullscreenHolder(context);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);

        rootView.addView(fullscreenContainer, COVER_SCREEN_PARAMS);

        customView = view;
        // Enters fullscreen, keeps the callback for hideCustomView and forces landscape for
        // playback.
        setStatusBarVisibility(false);
        customViewCallback = callback;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void hideCustomView() {
        if (customView == null) {
            return;
        }

        // Hide the custom view.
        setStatusBarVisibility(true);
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        // Removes the container and clears both references before notifying the WebView, so that a
        // later onShowCustomView is accepted.
        decorView.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        // Show the content view.
        webView.setVisibility(View.VISIBLE);
        // Orientation is then locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // true keeps the status bar visible, false switches the window to fullscreen
    private void setStatusBarVisibility(boolean hide) {
        int flag = hide ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // The mask limits the change to the fullscreen bit and leaves the other window flags
        // untouched.
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled here on key-up and always consumed; other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (customView != null) {
                hideCustomView();
            } else {
                if (webView.canGoBack())
                    webView.goBack();
                else
                    finish();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the WebView after the activity teardown to release its resources.
        webView.destroy();
    }

    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            // Black backdrop behind the fullscreen video.
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Consumes every touch so that nothing reaches the views beneath the fullscreen
            // container.
            return true;
        }

    }
}
