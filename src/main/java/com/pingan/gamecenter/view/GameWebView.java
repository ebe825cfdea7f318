/*
 * Hosts a platform WebView inside a frame layout with three full-size children: the web view, a
 * loading overlay inflated from a layout resource, and an error panel built in code.
 * GameWebViewClient drives the state changes. onPageStarted calls setLoading(true). onPageFinished
 * calls setLoading(false) and, when no failed URL is pending, shows the web view, calls the page's
 * PAG_EVENT_onPageFinished hook and then the registered listener. onReceivedError stores the
 * failing URL and shows the error panel, whose button reloads that URL. The pageFinished flag,
 * written only by setLoading, gates executeJs and onBackPressed, so script calls made while a page
 * loads are dropped rather than queued.
 */
package com.pingan.gamecenter.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Browser;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.Method.WebSocket.WebSocketFactory;
import com.pingan.gamecenter.js.JsInterface;
import com.pingan.gamecenter.lib.R;
import com.pingan.gamecenter.resource.DrawableId;
import com.pingan.gamecenter.resource.Resources;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.util.GameCenterViewUtil;
import com.pingan.gamecenter.util.UrlUtil;
import com.pingan.jkframe.api.ApiServiceMeta;
import com.pingan.jkframe.resource.ResourceIds;
import com.pingan.jkframe.util.DialogUtil;
import com.pingan.jkframe.util.LogUtil;
import com.pingan.jkframe.util.ViewUtil;

/**
 * 原生页面框架
 *
 */
@SuppressWarnings("deprecation")
public class GameWebView extends FrameLayout {

    /**
     * URL of the last failed load. Non-null means the error panel is up, and onPageFinished then
     * leaves the panel in place. loadUrl and the retry button both clear it.
     */
    private String pendingUrl;
	private WebView webView;
	private RelativeLayout loadingLayout;
    private LinearLayout errorLayout;
    private ImageView loadingAnimView;
    private ImageView loadingTextView;
    /**
     * This flag and secondLevelView choose how setLoading shows the overlay: none for a home view,
     * white with a text image for a second-level view, otherwise transparent.
     */
    private boolean homeView;
    private boolean secondLevelView;
    /**
     * Starts true, so scripts and back handling work before any load begins. Volatile because
     * posted runnables read it.
     */
    private volatile boolean pageFinished = true;
    private OnPageFinishedListener pageFinishedListener;

    /**
     * Every constructor runs initWebView. That method casts the context to Activity, so the
     * context must be one.
     */
    public GameWebView(Context context) {
		super(context);
        initWebView();
	}
	
	public GameWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
        initWebView();
	}
	
	public GameWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        initWebView();
	}
	
	/**
	 * 添加与js交互接口集合
	 */
	public void addJavascriptInterface(JsInterface jsInterface) {
	    // In the layout editor initWebView returns before webView is created, so registration is
	    // skipped there. Pages see the object under the name returned by getInterfaceName.
	    if (!isInEditMode()) {
	        webView.addJavascriptInterface(jsInterface, jsInterface.getInterfaceName());
	    }
	}
	
	/**
	 * 检查是否可以前进
	 */
	public boolean canGoForward() {
		return webView.canGoForward();
	}
	
	/**
	 * 清除webview当前视图状态
	 */
	public void clear() {
		// Old children go first and the old WebView is destroyed before initWebView adds fresh
		// ones. Removing views after re-initialising would discard the new children.
		removeAllViews();
		destroy();
		initWebView();
	}
	
	/**
	 * 销毁WebView
	 */
	public void destroy() {
		if (webView != null) {
			webView.destroy();
		}
	}
	
	/**
	 * 执行JavaScript命令
	 */
	public void executeJs(final String script, final String... args) {
		// A null or empty function name does nothing.
		if (script == null || script.length() < 1) {
			return;
		}
        // Runs later on the UI thread, so pageFinished is checked when the runnable executes, not
        // when executeJs is called.
        post(new Runnable() {
            public void run() {
                if (pageFinished) {
                    StringBuilder builder = new StringBuilder("javascript:");
                    // Example: executeJs("foo", "1", "'a'") loads
                    // javascript:if(typeof(foo)!='undefined'){foo(1,'a');};. Arguments are pasted
                    // in verbatim, so string arguments must carry their own quotes.
                    builder.append("if(typeof(").append(script).append(")!='undefined'){").append(script)
                            .append("(");
                    if (args != null) {
                        builder.append(joinArguments(args));
                    }
                    builder.append(");};");
                    String str = builder.toString();
                    webView.loadUrl(str);
                    LogUtil.i(str);
                }
            }
        });
	}
	
	/**
	 * 获取当前页面地址
	 */
	public String getCurrentUrl() {
		return webView.getUrl();
	}
	
	/**
	 * 检查是否可以后退
	 */
	public boolean canGoBack() {
		return webView.canGoBack();
	}
	
	/**
	 * 后退
	 */
	public void goBack() {
		webView.goBack();
	}
	
	/**
	 * 前进
	 */
	public void goForward() {
		webView.goForward();
	}
	
	/**
	 * 检查是否出错
	 */
	public boolean hasError() {
		// The error state is read from the error panel's visibility, which showWebView and
		// showErrorPage set.
		return errorLayout.getVisibility() == VISIBLE;
	}

	/**
	 * 检查页面是否加载完毕
	 */
	public boolean isPageFinished() {
		return pageFinished;
	}

	/**
	 * 加载地址
	 */
	public void loadUrl(String url) {
        // Clearing the failed URL lets onPageFinished for this new load show the web view
        // normally.
        pendingUrl = null;
        webView.loadUrl(url);
	}
	
	/**
	 * 返回事件
	 */
	public void onBackPressed() {
        // Ignored while loading. With the error panel up, it calls PAG_JS.exit through executeJs,
        // which posts once more. With history, the page's PAG_EVENT_onBack handles it, or
        // history.go(-1) is used when that hook is absent. Otherwise it calls PAG_JS.finish with
        // no typeof guard.
        post( new Runnable() {
            public void run() {
                if (pageFinished) {
                    if (hasError()) {
                        executeJs("PAG_JS.exit");
                    } else if (webView.canGoBack()) {
                        webView.loadUrl("javascript:if(typeof(PAG_EVENT_onBack)!='undefined')" +
                                "{PAG_EVENT_onBack();}else{window.history.go(-1);}");
                    } else {
                        webView.loadUrl("javascript:PAG_JS.finish();");
                    }
                }
            }
        });
	}
	
	public static interface onOpenContainerListener { 
		void onOpenContainer(Bundle extras); 
	}
	
	/**
	 * 以POST的方式加载URL
	 */
	public void postUrl(String url, byte[] postData) {
		webView.postUrl(url, postData);
	}
	
	/**
	 * 重新加载
	 */
	public void reload() {
		webView.reload();
	}
	
	/**
	 * webview是否为首页视图
	 */
	public void setIsHomeView(boolean homeView) {
	    this.homeView = homeView;
	}
	
	public void setIsSecondLevelView(boolean secondLevelView) {
	    this.secondLevelView = secondLevelView;
	}
	
	/**
	 * 页面加载显示图片
	 */
	public void setLoading(boolean loading) {
		// Example: homeView true shows no overlay, but the web view still becomes unclickable and
		// pageFinished becomes false.
		if (loading) {
			if (!homeView) {
			    if (secondLevelView) {
                    loadingTextView.setVisibility(View.VISIBLE);
                    ((AnimationDrawable)loadingAnimView.getDrawable()).start();
                    loadingLayout.setBackgroundResource(android.R.color.white);
                    loadingLayout.setVisibility(View.VISIBLE);
                } else {
                    loadingTextView.setVisibility(View.GONE);
                    ((AnimationDrawable)loadingAnimView.getDrawable()).start();
                    loadingLayout.setBackgroundResource(android.R.color.transparent);
                    loadingLayout.setVisibility(View.VISIBLE);
                }
			}
			webView.setClickable(false);
		} else {
		    webView.setClickable(true);
		    ((AnimationDrawable)loadingAnimView.getDrawable()).stop();
			loadingLayout.setVisibility(View.GONE);
		}
		// This is the only place pageFinished changes.
		pageFinished = !loading;
	}

	/**
     * 自定义页面加载回调
     */
    public void setOnPageFinishedListener(OnPageFinishedListener listener) {
        this.pageFinishedListener = listener;
    }

    public void setWebChromeClient(WebChromeClient client) {
		webView.setWebChromeClient(client);
	}
	
	public void setWebViewClient(WebViewClient client) {
		webView.setWebViewClient(client);
	}
	
	/**
	 * 创建网络错误时等待页面
	 */
	private LinearLayout createErrorLayout(final Context context) {
	    // Both are 0, so the button's padding works out to left 0, top 10, right 0, bottom 0
	    // pixels.
	    int padding = 0;
        int margin = 0;
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(ViewUtil.PARAM_FILL_PARENT);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackgroundResource(ResourceIds.getId(context, DrawableId.app_bg));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setVisibility(View.GONE);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(ResourceIds.getId(context, DrawableId.fail));
        linearLayout.addView(imageView);
        Button button = new Button(context);
        button.setBackgroundDrawable(null);
        button.setText(Resources.getString(StringId.err_page));
        button.setTextColor(GameCenterViewUtil.createColorStateList(
                GameCenterViewUtil.COLOR_BLACK, GameCenterViewUtil.COLOR_ORANGE, GameCenterViewUtil.COLOR_ORANGE));
        button.setTextSize(16f);
        button.setPadding(padding, 10, margin, margin);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying works only after a failed load has been recorded. Clearing the URL lets
                // the reload's onPageFinished show the web view again.
                if (pendingUrl != null) {
                    webView.loadUrl(pendingUrl);
                    pendingUrl = null;
                }
            }
        });
        linearLayout.addView(button);
        linearLayout.setVisibility(View.GONE);
	    return linearLayout;
	}
	
	/**
	 * 页面加载时显示view
	 */
	private RelativeLayout createLoadingLayout(Context context) {
		// Inflating without a parent drops the root's layout params; initWebView supplies
		// fill-parent params when it adds the view. The two image references are kept for
		// setLoading.
		View view = LayoutInflater.from(context).inflate(R.layout.loading_layout, null);
		loadingAnimView = (ImageView) view.findViewById(R.id.loading_anim);
		loadingTextView = (ImageView) view.findViewById(R.id.loading_text);
		return (RelativeLayout) view;
	}
	
	private void showWebView() {
        webView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }
	
	private void showErrorPage(String url) {
        pendingUrl = url;
        // INVISIBLE rather than GONE keeps the web view's layout while the panel covers it.
        webView.setVisibility(View.INVISIBLE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Null entries become empty strings and the rest are joined with commas. Example: ["a", null,
     * "b"] gives "a,,b", and a null or empty array gives "".
     */
    private static String joinArguments(String[] arg) {
		if (arg == null || arg.length == 0) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		int i = 0;
		for (String str : arg) {
			if (str == null) {
				str = "";
			}
			if (i > 0) {
				builder.append(",");
			}
			builder.append(str);
			i++;
		}
		return builder.toString();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.KITKAT)
	private void initWebView() {
		// In edit mode no children are created at all.
		if (isInEditMode()) {
			return;
		}
		setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
		final Activity activity = (Activity)getContext();
        // A finishing activity also stops initialisation here, leaving webView and the overlays
        // unset.
        if (activity.isFinishing()) {
            return;
        }
        // Web content debugging and console dialogs are enabled whenever the API type is anything
        // other than "prod".
        final boolean debugForChrome = !"prod".equals(ApiServiceMeta.getType());
		webView = new WebView(activity);
		webView.setLongClickable(false);
		// Adding order sets stacking: the web view at the bottom, the loading overlay above it,
		// the error panel on top.
		addView(webView, ViewUtil.PARAM_FILL_PARENT);
		if (debugForChrome && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	        WebView.setWebContentsDebuggingEnabled(true);
		}
		loadingLayout = createLoadingLayout(activity);
        addView(loadingLayout, ViewUtil.PARAM_FILL_PARENT);
        errorLayout = createErrorLayout(activity);
        addView(errorLayout, ViewUtil.PARAM_FILL_PARENT);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		// 8 * 1024 * 1024 = 8,388,608 bytes. onReachedMaxAppCacheSize can raise this quota later.
		webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
		// getDir with MODE_PRIVATE places the cache and database directories in the app's private
		// storage.
		String cacheDirPath = activity.getDir("cache", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setAppCachePath(cacheDirPath);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setDatabaseEnabled(true);
		String databaseDirPath = activity.getDir("database", Context.MODE_PRIVATE).getPath();
		webView.getSettings().setDatabasePath(databaseDirPath);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
		    // A fixed 100% text zoom keeps the system font size from scaling page text. It applies
		    // only above ICE_CREAM_SANDWICH.
		    webView.getSettings().setTextZoom(100);
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
		    // Below KITKAT, pages get a WebSocketFactory object under the JavaScript name
		    // "WebSocketFactory".
		    WebSocketFactory factory = new WebSocketFactory(webView);
		    webView.addJavascriptInterface(factory, "WebSocketFactory");
		}
		webView.setDownloadListener(new DownloadListener() {
		    @Override
		    public void onDownloadStart(String url, String userAgent, String contentDisposition,
		            String mimetype, long contentLength) {
		        // Downloads are handed to an external ACTION_VIEW intent tagged with this app's
		        // package name; a null URL is ignored.
		        if (url != null) {
		            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		            intent.putExtra(Browser.EXTRA_APPLICATION_ID, activity.getPackageName());
		            activity.startActivity(intent);
		        }
		    }
		});
		// Calling the public setWebViewClient later would replace GameWebViewClient and lose its
		// loading and error handling.
		setWebViewClient(new GameWebViewClient());
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onConsoleMessage(String message, int lineNumber, String sourceID) {
				super.onConsoleMessage(message, lineNumber, sourceID);
				// Console output is shown as a dialog "message | source | line" only off prod and
				// when showDialog allows it.
				if (debugForChrome && ApiServiceMeta.showDialog()) {
					DialogUtil.showHintDialog(activity, message + " | " + sourceID + " | " + lineNumber);
				}
			}
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				// Geolocation is always denied, and the denial is not retained.
				callback.invoke(origin, false, false);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}
			@Override
			public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
					WebStorage.QuotaUpdater quotaUpdater) {
                // The quota becomes twice the requested size; for example, 5,000,000 bytes
                // required gives 10,000,000.
                quotaUpdater.updateQuota(requiredStorage * 2);
            }
		});
		// The overlay starts hidden, and pageFinished is still true.
		loadingLayout.setVisibility(View.GONE);
		// Subclass hook, reached only when initialisation did not return early, so every child and
		// setting already exists.
		onInit(activity);
	}
	
	protected void onInit(Activity activity) {
	}
	
	public class GameWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// This runs on failed loads too. The pendingUrl check keeps the error panel showing
			// after onReceivedError.
			setLoading(false);
            if (pendingUrl == null) {
                showWebView();
                // The page hook goes through executeJs's posted runnable, and the listener is
                // posted separately after it.
                executeJs("PAG_EVENT_onPageFinished");
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (pageFinishedListener != null) {
                            pageFinishedListener.onPageFinished();
                        }
                    }
                });
            }
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		    LogUtil.i("onPageStarted:" + url);
			super.onPageStarted(view, url, favicon);
			setLoading(true);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		    LogUtil.i("onReceivedError:" + failingUrl);
		    super.onReceivedError(view, errorCode, description, failingUrl);
		    setLoading(false);
		    // Loading is switched off before the panel appears, so the overlay does not cover the
		    // error page.
		    showErrorPage(failingUrl);
		}

		@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.i("shouldOverrideUrlLoading:" + url);
			// 不在白名单中的页面不在本视图中打开
			if (UrlUtil.inWhiteList(url)) {
				webView.loadUrl(url);
			}
			return true;
		}
	}
	
    public interface OnPageFinishedListener {
        void onPageFinished();
    }
}
