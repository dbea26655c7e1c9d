/*
 * Shows the help page in a WebView, using the help URL from the application's client info, or a
 * fixed address when i.a returns true for that URL. In test mode the chosen URL is also shown as a
 * toast before loading.
 */
package cn.talreno.esign.view.Activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.trinea.android.common.a.i;
import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;

public class HelpActivity extends BaseActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the agreement layout; only the title and the hidden check button set here make it
        // the help screen.
        setContentView(R.layout.activity_agreement);
    }

    @Override
    protected void initViews() {
        webView = (WebView) findViewById(R.id.webViewAgreement);

        WebSettings webSettings = webView.getSettings();
        // Pages that declare no charset are decoded as UTF-8.
        webSettings.setDefaultTextEncodingName("utf-8");
        titleCheckButton.setVisibility(View.INVISIBLE);
        titleText.setText("");
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void initData() {
        String urlHelp=SignApplication.getInstance().getAppInfo().getClient().helpUrl;
        Log.d(tag, "urlHelp=" + urlHelp);
        if(SignApplication.getInstance().isTestMode()){
            showToast(urlHelp);
        }
        // The test-mode toast above shows the configured value, so it appears before any fallback
        // replaces it.
        if(i.a((CharSequence) urlHelp)){
            urlHelp="https://www.help-center.example/app/help.html";
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding, so a page with a
                // certificate error is not shown.
                handler.cancel();
            }
        });
        // The client is set before loadUrl so that the SSL handler applies to this first load.
        webView.loadUrl(urlHelp);
        // 解决安全隐患
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

    }
}
