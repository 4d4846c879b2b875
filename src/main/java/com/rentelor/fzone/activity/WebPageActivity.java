/*
 * Shows a web page named by the launching intent's extras in an LJWebView, adding an
 * appType=android query parameter to the address. After each http page finishes, scripts read the
 * page's title, content, imageUrl and shareUrl inputs and pass them through the local_obj
 * JavaScript bridge into four fields. A link containing the share scheme opens a bottom popup
 * whose WeChat moment and friend buttons pass those fields to weChatShare. The back button and
 * back key move back through the web history if possible, otherwise finish, opening
 * MainTabActivity first when the fromPage extra is "start".
 */
package com.rentelor.fzone.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.util.WeChatShareUtils;
import com.rentelor.fzone.view.webview.LJWebView;

import java.util.HashMap;
import java.util.Map;

public class WebPageActivity extends ActivityWrapper {

    private TextView txtTitle;
    private LJWebView wvDetail;
    private TextView btnBack;
    private String strURL;
    /**
     * Holds the fromPage extra; only the value "start" makes closing this screen open
     * MainTabActivity first.
     */
    String strFromPage;
    private String strTitle;
    private String strLog;
    /**
     * From the goBack extra, default true; when false, onKeyDown returns false and leaves the back
     * key to default handling.
     */
    private boolean blnGoBack;
    private ImageView imgShare;

    /**
     * Share fields start empty and the bridge overwrites them only with non-empty values, so a
     * page lacking an element keeps the value from an earlier page.
     */
    private String title = "";
    private String content = "";
    private String imageUrl = "";
    private String shareUrl = "";
    /**
     * Overlay shown while the share popup is open and hidden again by the popup's dismiss
     * listener.
     */
    LinearLayout llBackground;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_page);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        wvDetail = (LJWebView) findViewById(R.id.wvDetail);
        wvDetail.setDownloadListener(new MyWebViewDownLoadListener());
        llBackground = (LinearLayout) findViewById(R.id.llBackground);
        imgShare= (ImageView) findViewById(R.id.imgShare);
        Intent i = super.getIntent();
        strFromPage = i.getStringExtra("fromPage");
        strLog = i.getStringExtra("log");
        strURL = i.getStringExtra("webLink");
        strTitle = i.getStringExtra("title");
        blnGoBack = i.getBooleanExtra("goBack", true);

        txtTitle.setText(StringUtils.emptyIfNull(strTitle));
        btnBack = (TextView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // emptyIfNull guards the later equals call, since strFromPage is null when the
                // extra is missing.
                if (!StringUtils.emptyIfNull(strFromPage).equals("") && strFromPage.equals("start")) {
                    Intent i = new Intent(WebPageActivity.this, MainTabActivity.class);
                    startActivity(i);
                }
                finish();
            }
        });
        // Runs after every view is looked up, because loadData and the web view client use
        // wvDetail, llBackground and imgShare.
        loadData();
        // Sends a remote log entry only when a non-empty log extra was passed.
        if (!StringUtils.emptyIfNull(strLog).equals("")) {
            RemoteLog.addLog(strLog);
        }
    }


    @Override
    protected void onPause() {
        wvDetail.pauseWebView();
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    private void loadData() {
        wvDetail.setDomStorageEnabled(true);
        wvDetail.setJavaScriptEnabled(true);
        wvDetail.setBarHeight(8);
        // Settings and bar height are set before initWebView, and the bridge and client are
        // attached before fillUrl, so the first page load already has local_obj and
        // HelloWebViewClient.
        wvDetail.initWebView();
        // The name local_obj must match window.local_obj in the scripts run from onPageFinished.
        wvDetail.addJavascriptInterface(new GetShareDataInterface(), "local_obj");
        wvDetail.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wvDetail.setWebViewClient(new HelloWebViewClient());
        fillUrl();
    }

    private void fillUrl() {
        // A null or empty webLink extra only shows a toast and leaves the view blank.
        if (StringUtils.emptyIfNull(strURL).equals("")) {
            ToastUtils.showShortToast("网页路径错误", this);
        } else {
            String webLink = "";
            if (strURL.contains("?")) {
                webLink = strURL + "&appType=android";
            } else {
                webLink = strURL + "?appType=android";
            }
            wvDetail.loadUrl(webLink);
        }
    }


    private class HelloWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Both http and https links load in this same view, with the current page as Referer
            // when there is one; returning true stops the default handling.
            if (url.startsWith("http")) {
                Map<String, String> extraHeaders = new HashMap<String, String>();
                if (view.getUrl() != null) {
                    extraHeaders.put("Referer", view.getUrl());
                }
                view.loadUrl(url, extraHeaders);
                return true;
            }else if(url.contains("boka://user/share")){
                llBackground.setVisibility(View.VISIBLE);
                showPopwindow();
                imgShare.performClick();
                return true;
            }
            // Any other scheme falls through to the default WebViewClient behaviour.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs for every finished http page, so the share fields are refreshed as the user
            // moves between pages.
            if (url.startsWith("http")) {
                // Each script passes one input's value with a code from 1 to 4 that OnGetShareData
                // maps to title, content, imageUrl or shareUrl.
                view.loadUrl("javascript:window.local_obj.OnGetShareData(document.getElementById('title').value, 1);");
                view.loadUrl("javascript:window.local_obj.OnGetShareData(document.getElementById('content').value, 2);");
                view.loadUrl("javascript:window.local_obj.OnGetShareData(document.getElementById('imageUrl').value, 3);");
                view.loadUrl("javascript:window.local_obj.OnGetShareData(document.getElementById('shareUrl').value, 4);");
                super.onPageFinished(view, url);
            }
        }
    }

    private class GetShareDataInterface {
        /**
         * Null or empty values are dropped, and codes outside 1 to 4 change nothing.
         */
        @JavascriptInterface
        public void OnGetShareData(String value, int intParam) {
            if (!StringUtils.emptyIfNull(value).equals("")) {
                if (intParam == 1) {
                    title = value;
                }
                if (intParam == 2) {
                    content = value;
                }
                if (intParam == 3) {
                    imageUrl = value;
                }
                if (intParam == 4) {
                    shareUrl = value;
                }
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean blnSuccess = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && blnGoBack) {
            // Web history is consumed first; the activity closes only once no earlier page
            // remains.
            if (wvDetail.canGoBack()) {
                wvDetail.goBack();
            } else {
                if (!StringUtils.emptyIfNull(strFromPage).equals("") && strFromPage.equals("start")) {
                    Intent i = new Intent(this, MainTabActivity.class);
                    startActivity(i);
                }
                finish();
            }
            blnSuccess = true;
        }
        // True only when the back key was handled here, either by going back or by finishing.
        return blnSuccess;
    }


    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Downloads are handed to another app through ACTION_VIEW; when none can handle the
            // URL, the stack trace is printed and nothing else happens.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    private void showPopwindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View parent = inflater.inflate(R.layout.popupwindow_share, null);
        // Full width and content height, anchored to the bottom of the window through imgShare,
        // and focusable so it takes key input while open.
        final PopupWindow window = new PopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation((View) findViewById(R.id.imgShare), Gravity.BOTTOM, 0, 0);
        LinearLayout llWXMoment = (LinearLayout) parent.findViewById(R.id.llWXMoment);
        LinearLayout llWXFriend = (LinearLayout) parent.findViewById(R.id.llWXFriend);
        TextView btnCancel = (TextView) parent.findViewById(R.id.btnCancel);
        TextView btnReport = (TextView) parent.findViewById(R.id.btnReport);
        // The report button in the shared popup layout is hidden on this screen.
        btnReport.setVisibility(View.GONE);
        llWXMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weChatShare("moment");
                window.dismiss();
            }
        });
        llWXFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weChatShare("friend");
                window.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        // Hiding the overlay here covers each way the popup closes, whether through share, cancel
        // or otherwise.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
               llBackground.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 微信分享
     *
     * @param type friend:分享给朋友. moment:分享到朋友圈
     */
    final void weChatShare(String type) {
        // Sends whatever the bridge last stored, which is empty strings if no page has supplied
        // share data.
        WeChatShareUtils.shareWebpageToWeChat(title, content, shareUrl, imageUrl, WebPageActivity.this, type);
        RemoteLog.addLog("分享活动网页");
    }


}
