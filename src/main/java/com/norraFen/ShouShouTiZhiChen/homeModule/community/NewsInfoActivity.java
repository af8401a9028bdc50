package com.norraFen.ShouShouTiZhiChen.homeModule.community;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.TitleActivity;

/**
 * Shows an article page: the String extra "url" is loaded into the WebView, and the page's own
 * title becomes the screen title. Links open inside the same WebView.
 */
public class NewsInfoActivity extends TitleActivity {

    private WebView webView;

    @Override
    public int loadLayout() {
        return R.layout.activity_news_info;
    }

    @Override
    public void initView() {
        webView = $View(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleBar.setTitle(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
