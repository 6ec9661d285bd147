/*
 * Shows the payment page from the "url" extra in a WebView and puts each page's title in the
 * header. The WebView client keeps all navigation inside the app and raises a flag once a pay
 * callback URL is reached. The back and close buttons and the system back key use that flag to
 * choose between web history, plain closing and opening the business list.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import settings.cn.qtone.xxt.R;

public class OnlinePaymentBrowserActivity extends XXTBaseActivity implements View.OnClickListener {
	
	TextView tvtitle;
	private WebView mWebView = null;
	
	private String url = null;
	
	/**
	 * Set once navigation reaches the pay callback address and never cleared, so later back
	 * actions go to the business list.
	 */
	boolean isPayResultPage = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_payment_browser);
		findViewById(R.id.btn_back_return).setOnClickListener(this);
		findViewById(R.id.btn_back_close).setOnClickListener(this);
		
		mWebView = (WebView)findViewById(R.id.webview);
		tvtitle = (TextView)findViewById(R.id.title);
		// Settings and the client are applied before the first loadUrl.
		init();
		url = getIntent().getStringExtra("url");
		if(!StringUtil.isEmpty(url)){
			mWebView.loadUrl(url);
		}
		
		mWebView.setWebChromeClient(new WebChromeClient(){

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				tvtitle.setText(title);
			}
			
		});
	}
	
	private void init(){
		WebSettings ws=mWebView.getSettings();
		ws.setJavaScriptEnabled(true); 
		ws.setSavePassword(false); 
		
		
		mWebView.setWebViewClient(new WebViewClient() {   
            @Override  
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	 Uri uri = Uri.parse(url);  
            	 // web schemes load in place; the pay callback scheme marks the result page
            	   if (uri.getScheme().equalsIgnoreCase("http") 
            			   || uri.getScheme().equalsIgnoreCase("https")
            			   || uri.getScheme().equalsIgnoreCase("ftp")) {
            		   view.loadUrl(url);  
            	   } else if(url!=null && url.contains("qtapp://api/pay")) {
            		   isPayResultPage = true;
            	   }
            	   // Returning true means the WebView never follows links on its own; other
            	   // schemes are neither loaded nor passed on.
            	   return true; 
            }
        });  
	}
	
	@Override
	public void onBackPressed() {
		onBackBtClick();
	}


	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_back_return){
			onBackBtClick();
		}else if(v.getId()==R.id.btn_back_close){
			// After a payment, the business list starts in a new task before this screen closes.
			if(isPayResultPage){
				Intent intent = new Intent(OnlinePaymentBrowserActivity.this,BusinessExpandListActivityGz.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			finish();
		}
	}
	
	/**
	 * Shared by the back button and the system back key: it walks back through web history until
	 * none is left, then finishes.
	 */
	private void onBackBtClick(){
		if(isPayResultPage){
			Intent intent = new Intent(OnlinePaymentBrowserActivity.this,BusinessExpandListActivityGz.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}else{
			if(mWebView.canGoBack()){
				mWebView.goBack();
			}else{
				finish();
			}
		}
	}
}
