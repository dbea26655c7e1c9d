/*
 * Shows the user agreement in a WebView with UTF-8 as the default text encoding. It loads the URL
 * from the app info, or a fixed fallback when that URL fails the i.a check. The title button is
 * hidden in initViews but still gets a listener that finishes the activity.
 */
package cn.talreno.esign.view.Activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;

public class AgreementActivity extends BaseActivity {
    WebView webView;

    @Override
    protected void initViews() {
        webView = (WebView) findViewById(R.id.webViewAgreement);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        titleCheckButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {

        // On any SSL error the load is cancelled instead of proceeding, so the page is not shown.
        webView.setWebViewClient(new WebViewClient() {
                                     @Override
                                     public void onReceivedSslError(WebView view,
                                                                    SslErrorHandler handler, SslError error) {
                                         handler.cancel();
                                     }

                                 }

        );

        String url = SignApplication.getInstance().getAppInfo().getAgreementUrl();
        if (cn.trinea.android.common.a.i.a((CharSequence) url)) {
            url = "http://agreement.example/agreement.htm";
        }
        webView.loadUrl(url);

        // Drops these named JavaScript interfaces from the WebView so the loaded page cannot call
        // them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    @Override
    protected void bindListeners() {
        titleText.setText("云契用户协议");
        titleCheckButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

    }
}
