/*
 * Hosts one WebView that opens one of eight pages chosen by an int in the starting intent, and
 * keeps its own back history. findViews maps the type to a start URL and a title, then sets up the
 * WebView. setWebview then seeds the urls stack before the first load. Links are pushed onto the
 * stack, and both the title's left button and the system back key pop it.
 */
package com.mirotro.chuxing.mycenter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.ConstUtil;
import com.mirotro.chuxing.util.PrintUtil;
import com.mirotro.chuxing.util.TitleUtils;

import java.util.Stack;

/**
 * 各种h5界面
 * 
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class H5CommonActivity extends BaseActivity {

	private WebView webView;
	private String start_url;
	/**
	 * Holds the visited URLs in order, with the start URL at the bottom and the current page on
	 * top.
	 */
	private Stack<String> urls;
	private ProgressBar pb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h5_common);
		findViews();
		setWebview();
	}

	@SuppressLint("JavascriptInterface")
	private void findViews() {
		pb = (ProgressBar) findViewById(R.id.progressBar1);
		// WebChromeClient reports progress from 0 to 100, so with this max onProgressChanged can
		// pass its value straight through.
		pb.setMax(100);
		// The extra is unboxed from Integer, so the caller must put an int under this key; a type
		// with no case leaves start_url null and the title empty.
		int h5Type = (Integer) getIntent().getExtras().get(
				"INTENT_KEY_TO_H5");
		String title = "";
		switch (h5Type) {
		case ConstUtil.TYPE_TO_H5_VERSION_INTRODUCE:
			start_url = "https://www.app.example/ceshi/index.php/UserGuide/user_version_introduce";
			title = getResources().getString(R.string.about_version);
			break;
			
		case ConstUtil.TYPE_TO_H5_CONTACT_US:
			start_url = "https://www.app.example/ceshi/index.php/UserGuide/user_contact_us";
			title = getResources().getString(R.string.contact_us);
			break;
		case ConstUtil.TYPE_TO_H5_NOTICE:
			start_url = "https://www.app.example/ceshi/index.php/UserMessage/user_message";
			title = getResources().getString(R.string.news);
			break;
		case ConstUtil.TYPE_TO_H5_LEGAL_LAWS:
			start_url = "https://www.app.example/ceshi/index.php/UserGuide/user_legal_provisions";
			title = getResources().getString(R.string.legal_provisions);
			break;
		case ConstUtil.TYPE_TO_H5_USER_GUIDE_DAIJIA:
			title = getResources().getString(R.string.benbendaijia);
			start_url = "https://www.app.example/ceshi/web.php/Index/download_01.html";
			break;
		case ConstUtil.TYPE_TO_H5_USER_GUIDE_ZHUANCHE:
			title = getResources().getString(R.string.benbenzhuanche);
			start_url = "https://www.app.example/ceshi/web.php/Index/download_02.html";
			break;
		case ConstUtil.TYPE_TO_H5_USER_GUIDE_CHUZUCHE:
			title = getResources().getString(R.string.benbenchuzuche);
			start_url = "https://www.app.example/ceshi/web.php/Index/download_03.html";
			break;
		case ConstUtil.TYPE_TO_H5_USER_GUIDE_HUOCHE:
			title = getResources().getString(R.string.benbenhuoche);
			start_url = "https://www.app.example/ceshi/web.php/Index/download_04.html";
			break;
		default:
			break;
		}
		TitleUtils.setCommonTitleForBothListeners(this, title, "", this);

		webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setDomStorageEnabled(true);
	}

	private void setWebview() {
		// The stack is created and seeded here, after findViews has set start_url.
		urls = new Stack<String>();
		urls.push(start_url);
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.setWebViewClient(new MyWebViewClient());
		webView.loadUrl(start_url);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_iv_left:
			backAsUrls();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		backAsUrls();
	}

	public void backAsUrls() {
		// Pop drops the current page, then the new top is reloaded. For example, with the stack
		// [start, A], A is popped and start is loaded; with [start], start is popped, the stack is
		// empty, and the base back handling closes the activity.
		if (urls.pop().equals(start_url) && urls.isEmpty()) {
			super.onBackPressed();
		} else {
			webView.loadUrl(urls.peek());
		}
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
		
			// 使用WebView加载显示url
			if (url.startsWith("tel:")) {
				ActivityUtil.openDial(activityContext, url.substring(4));
			} else if (url.contains("://")) {
				urls.push(url);
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			PrintUtil.logI("加载失败");
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			pb.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			pb.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}
	}

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			pb.setProgress(newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// Only the text after the last hyphen is shown, so 'Guide-Help' becomes 'Help'; a
			// title with no hyphen is shown whole.
			String[] parts = title.split("-");
			TitleUtils.setTitleShow(activityContext, parts[parts.length - 1], "", true);
			super.onReceivedTitle(view, title);
		}
	}
}
