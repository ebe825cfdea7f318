/*
 * Sends text, image and webpage shares to WeChat through the shared static IWXAPI, picking the
 * timeline or a chat session from isToFriendCircle. Every share method except sendReq and
 * shareTextWithOutConfirm first calls checkShareAvailable. That check tests network, installation
 * and supported API level in that order, and reports a failure to the single listener held by the
 * singleton. Overloads default the prefix to null and the scene to chat where they are not given.
 * Each request gets a transaction id made of an optional prefix plus the current milliseconds, and
 * webpage shares that take an image URL fetch it on a new thread.
 */
package com.pingan.gamecenter.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.pingan.gamecenter.R;
import com.pingan.gamecenter.bean.WXInfo;
import com.pingan.jkframe.util.BitmapUtil;
import com.pingan.jkframe.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

public class WXShare
{
	/**
	 * Created lazily by getInstance; holds the one listener that every share reports to.
	 */
	private static WXShare instance;
	/**
	 * Values for fromType in shareImage(Context, String, int, ...), meaning a file path or a URL.
	 * Any other value makes that method do nothing after the availability check.
	 */
	public static final int SHARE_IMAGE_FROM_LOCAL = 10001;
	public static final int SHARE_IMAGE_FROM_URL = 10002;
	/**
	 * Read once from WXInfo when this class is initialised; every request in this class is sent
	 * through it.
	 */
	public static IWXAPI api = WXInfo.getInstance().getApi();
	/**
	 * Only one listener at a time. Null turns off both the reporting and the blocking in
	 * checkShareAvailable.
	 */
	private WXShareListener listener;

	private WXShare()
	{

	}

	/**
	 * Appends the current milliseconds to pfix, or uses them alone when pfix is null; e.g. pfix
	 * "img" at 12345 ms gives "img12345". Two calls in the same millisecond with the same prefix
	 * give equal ids.
	 */
	private String generateTransactionId(String pfix)
	{
		return pfix == null ? String.valueOf(System.currentTimeMillis()) : pfix + System.currentTimeMillis();
	}

	// Only reports unavailability (returns false) when a listener is set
	private boolean checkShareAvailable(Context context)
	{
		// The checks are exclusive. Once the network test fails, installation and API level are
		// not examined, and with no listener the method falls through to true.
		if(isNetworkAvailable(context) == false)
		{
			if(listener != null)
			{
				listener.onNetWarningInfo();
				return false;
			}
		}
		else if (api.isWXAppInstalled() == false)
		{
			if(listener != null)
			{
				listener.onWXUninstalled();
				return false;
			}
		}
		else if(api.getWXAppSupportAPI() < Build.MIN_SDK_INT && listener != null)
		{
			// Reached only when the network is up and WeChat is installed but reports a support
			// API below Build.MIN_SDK_INT.
			listener.onWXAppUnsupported();
			return false;
		}
		return true;
	}

	public static IWXAPI getApi()
	{
		return api;
	}

	/**
	 * Builds an 80x80 JPEG thumbnail from the top-left square of bmp, whose side is the shorter
	 * dimension. E.g. a 200x120 bitmap has its 120x120 corner scaled to 80x80 and its right 80
	 * columns dropped. The source is recycled only when needRecycle is true, so callers that still
	 * draw it must pass false.
	 */
	public static byte[] getBitmapBytes(Bitmap bmp, boolean needRecycle) 
	{
		Bitmap thumbBmp = Bitmap.createBitmap(80, 80, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(thumbBmp);
		int width = bmp.getHeight() > bmp.getWidth() ? bmp.getWidth() :  bmp.getHeight();
		int height = bmp.getHeight() > bmp.getWidth() ? bmp.getWidth() :  bmp.getHeight();

		canvas.drawBitmap(bmp, new Rect(0, 0, width, height), new Rect( 0, 0, 80, 80), null);
		if (needRecycle) 
		{
			bmp.recycle();
		}
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// The RGB_565 thumbnail is recycled right after compression, since only the bytes are
		// returned.
		thumbBmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
		thumbBmp.recycle();
		byte[] result = output.toByteArray();
		try
		{
			output.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static WXShare getInstance()
	{
		if(instance == null)
			instance = new WXShare();
		return instance;
	}

	/**
	 * A null context counts as connected. Otherwise the result is true as soon as any reported
	 * network is connected, and a missing service, a null list or an empty list gives false.
	 */
	public static boolean isNetworkAvailable(Context context)
	{
		if(context == null)
			return true;
		ConnectivityManager connectivity = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null)
			return false;
		else 
		{
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info == null)
				return false;
			for (int i = 0; i < info.length; i++) 
			{
				if (info[i].isConnected())
					return true;
			}

		}
		return false;
	}

	/**
	 * Shares a webpage with a fixed URL and title, using text as the description. It skips
	 * checkShareAvailable, leaves req.scene unset and does not recycle bitmap.
	 */
	public void sendReq(Context context, String text, Bitmap bitmap/**缩略图*/)
	{
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://www.ABC.net";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "我的应用";
		msg.description = text;

		
		msg.thumbData = getBitmapBytes(bitmap, false);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Plain milliseconds rather than generateTransactionId, so no prefix is possible here.
		req.transaction = System.currentTimeMillis() + "";
		req.message = msg;
		api.sendReq(req);
	}

	public void setWXShareListener(WXShareListener listener)
	{
		// Replaces any earlier listener on the shared instance.
		this.listener = listener;
	}

	public void shareImage(Context context, Bitmap bitmap)
	{
		shareImage(context, bitmap, null, false);
	}

	public void shareImage(Context context, Bitmap bitmap, Boolean isToFriendCircle)
	{
		// isToFriendCircle must not be null, because unboxing a null Boolean throws
		// NullPointerException.
		shareImage(context, bitmap, null, isToFriendCircle.booleanValue());
	}

	public void shareImage(Context context, Bitmap bitmap, String pfix)
	{
		shareImage(context, bitmap, pfix, false);
	}

	/**
	 * The full bitmap goes as image data, while a separate 100x100 copy becomes the thumbnail.
	 * That copy is scaled without keeping the aspect ratio, and the caller's bitmap is not
	 * recycled here.
	 */
	public void shareImage(Context context, Bitmap bitmap, String pfix, boolean isToFriendCircle)
	{
		if(checkShareAvailable(context) == false)
			return;
		WXImageObject media = new WXImageObject(bitmap);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = media;
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
		msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = generateTransactionId(pfix);
		req.message = msg;
		// Timeline when isToFriendCircle is true, otherwise a chat session; every scene-aware
		// method below uses the same rule.
		req.scene = isToFriendCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	public void shareImage(Context context, String imagePath, int fromType)
	{
		shareImage(context, imagePath, fromType, null, false);
	}

	public void shareImage(Context context, String imagePath, int fromType, String pfix)
	{
		shareImage(context, imagePath, fromType, pfix, false);
	}

	/**
	 * Takes the image from a local file or a URL, as chosen by fromType, and sends it as an image
	 * share with a 100x100 thumbnail.
	 */
	public void shareImage(Context context, String imagePath, int fromType, String pfix, boolean isToFriendCircle)
	{
		if(checkShareAvailable(context) == false)
			return;
		switch(fromType)
		{
		case SHARE_IMAGE_FROM_LOCAL:
			// A missing file shows a long toast with the path and sends nothing; the listener is
			// not told.
			if(!new File(imagePath).exists()){
				Toast.makeText(context, "文件不存在 path = "+imagePath, Toast.LENGTH_LONG).show();
				return;
			}
			WXImageObject imageObject_local = new WXImageObject();
			imageObject_local.setImagePath(imagePath);
			WXMediaMessage msg_local = new WXMediaMessage();
			msg_local.mediaObject = imageObject_local;
			// The full-size bitmap is decoded only to make the thumbnail and is recycled once the
			// scaled copy exists; the image itself is sent by path.
			Bitmap bmp_local = BitmapFactory.decodeFile(imagePath);
			Bitmap thumbBmp_local = Bitmap.createScaledBitmap(bmp_local, 100, 100, true);
			bmp_local.recycle();
			msg_local.thumbData = BitmapUtil.bmpToByteArray(thumbBmp_local, true);

			SendMessageToWX.Req req_local = new SendMessageToWX.Req();
			req_local.transaction = generateTransactionId(pfix);
			req_local.message = msg_local;
			req_local.scene = isToFriendCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req_local);
			break;
		case SHARE_IMAGE_FROM_URL:
			try
			{
				WXImageObject imageObject_url = new WXImageObject();
				// The URL string itself is set as the image path, while the thumbnail is built
				// from a download.
				imageObject_url.setImagePath(imagePath);
				WXMediaMessage msg_url = new WXMediaMessage();
				msg_url.mediaObject = imageObject_url;
				// The download runs on the calling thread. Any failure here, including an image
				// that cannot be decoded reaching createScaledBitmap, is caught below and only
				// printed, so nothing is sent and no listener is called.
				InputStream in_url = new URL(imagePath).openStream();
				Bitmap bmp_url = BitmapFactory.decodeStream(in_url);//由路径获取bitmap
				in_url.close();
				Bitmap thumbBmp_url = Bitmap.createScaledBitmap(bmp_url, 100, 100, true);//生成缩略图
				bmp_url.recycle();
				msg_url.thumbData = BitmapUtil.bmpToByteArray(thumbBmp_url, true);

				SendMessageToWX.Req req_url = new SendMessageToWX.Req();
				req_url.transaction = generateTransactionId(pfix);
				req_url.message = msg_url;
				req_url.scene = isToFriendCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
				api.sendReq(req_url);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			break;
		// Unknown fromType values are ignored without any message.
		default:
			break;
		}
	}

	public void shareImage(Context context, String imagePath, int fromType, boolean isToFriendCircle)
	{
		shareImage(context, imagePath, fromType, null, isToFriendCircle);
	}

	public void shareText(Context context, String text)
	{
		shareText(context, text, null, false);
	}

	public void shareText(Context context, String text, String pfix)
	{
		shareText(context, text, pfix, false);
	}

	/**
	 * text must not be null, since toString is called on it. The availability check runs before
	 * delegating to shareTextWithOutConfirm, which adds the timeline check.
	 */
	public void shareText(Context context, String text, String pfix, boolean isToFriendCircle)
	{
		if(checkShareAvailable(context) == false)
			return;
		shareTextWithOutConfirm(context, text.toString(), pfix, isToFriendCircle);
		
	}
	
	public void shareText(Context context, String text, boolean isToFriendCircle)
	{
		shareText(context, text, null, isToFriendCircle);
	}


	/**
	 * Skips checkShareAvailable. A timeline share needs a WeChat support API of at least
	 * Build.TIMELINE_SUPPORTED_SDK_INT. Below that, only the listener, if set, is told and nothing is sent.
	 */
	public void shareTextWithOutConfirm(Context context, String shareText, String pfix, boolean isToFriendCircle)
	{
		WXTextObject textObj = new WXTextObject();
		textObj.text = shareText;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		// The description repeats the shared text.
		msg.description = shareText;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = generateTransactionId(pfix);
		req.message = msg;
		req.scene = isToFriendCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		// 调用api接口，发送数据到微信
		if(isToFriendCircle && api.getWXAppSupportAPI() < Build.TIMELINE_SUPPORTED_SDK_INT)
		{
			if(listener != null)
				listener.onFriendsCircleUnsupported();
		}
		else
			api.sendReq(req);
	}

	/**
	 * Runs the check on the caller's thread, so listener callbacks happen there. It then builds
	 * and sends the request on a new thread, because the thumbnail may need a download. An empty
	 * bitmapUrl falls back to the app icon resource.
	 */
	public void shareWebpage(final Activity activity, final Context context, final String shareUrl, final String title, final String description, final String bitmapUrl, final String pfix, final boolean isToFriendCircle)
	{
		if(checkShareAvailable(context) == false)
			return;
		new Thread( 
				new Runnable()  
				{
					public void run()  
					{
						try
						{
							WXWebpageObject webpage = new WXWebpageObject();
							webpage.webpageUrl = shareUrl;

							WXMediaMessage msg = new WXMediaMessage(webpage);
							msg.title = title;
							msg.description = description;
							Bitmap bitmap = null;
							if(TextUtils.isEmpty(bitmapUrl)){
								bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon);
							}else{
								InputStream in = new URL(bitmapUrl).openStream();
								bitmap = BitmapFactory.decodeStream(in);
								in.close();
							}
							// The bitmap, downloaded or the icon, is passed through
							// compressBitmapToSize with 30 before it becomes the thumbnail bytes.
							bitmap = BitmapUtil.compressBitmapToSize(bitmap, 30);
							msg.thumbData = BitmapUtil.bmpToByteArray(bitmap, true);

							SendMessageToWX.Req req = new SendMessageToWX.Req();
							req.transaction = generateTransactionId(pfix);
							req.message = msg;
							req.scene = isToFriendCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
							api.sendReq(req);
						}
						catch (Exception e)
						{
							// The toast is shown from the main thread, so this worker thread ends.
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								public void run() {
									ToastUtil.showText(context, "分享图片下载失败");
								}
							});
							// On failure the given activity is finished as well; the other URL
							// overload leaves its caller alone.
							activity.finish();
							e.printStackTrace();
						}
					}  
				}  
				).start();  

	}

	/**
	 * Synchronous variant: the thumbnail comes from the iconRes resource, so no thread or download
	 * is needed.
	 */
	public void shareWebpage(Context context, String shareUrl, String title, String description, int iconRes, String pfix, boolean isToFriendCircle)
	{
		if(checkShareAvailable(context) == false)
			return;
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareUrl;

		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), iconRes);
		bitmap = BitmapUtil.compressBitmapToSize(bitmap, 30);
		msg.thumbData = BitmapUtil.bmpToByteArray(bitmap, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = generateTransactionId(pfix);
		req.message = msg;
		req.scene = isToFriendCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	/**
	 * Same flow as the Activity overload, but a failure only posts the toast and prints the trace.
	 */
	public void shareWebpage(final Context context, final String shareUrl, final String title, final String description, final String bitmapUrl, final String pfix, final boolean isToFriendCircle)
	{
		if(checkShareAvailable(context) == false)
			return;

		new Thread( 
				new Runnable()  
				{
					public void run()  
					{
						try
						{
							WXWebpageObject webpage = new WXWebpageObject();
							webpage.webpageUrl = shareUrl;

							WXMediaMessage msg = new WXMediaMessage(webpage);
							msg.title = title;
							msg.description = description;
							Bitmap bitmap = null;
							if(TextUtils.isEmpty(bitmapUrl)){
								bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon);
							}else{
								InputStream in = new URL(bitmapUrl).openStream();
								bitmap = BitmapFactory.decodeStream(in);
								in.close();
							}
							bitmap = BitmapUtil.compressBitmapToSize(bitmap, 30);
							msg.thumbData = BitmapUtil.bmpToByteArray(bitmap, true);

							SendMessageToWX.Req req = new SendMessageToWX.Req();
							req.transaction = generateTransactionId(pfix);
							req.message = msg;
							req.scene = isToFriendCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
							api.sendReq(req);
						}
						catch (Exception e)
						{
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								public void run() {
									ToastUtil.showText(context, "分享图片下载失败");
								}
							});
							e.printStackTrace();
						}
					}  
				}  
				).start();  

	}

	/**
	 * Callbacks for blocked shares. The first three come from checkShareAvailable, for no network,
	 * an outdated WeChat and a missing WeChat. onFriendsCircleUnsupported comes only from
	 * shareTextWithOutConfirm. All are called on the thread that started the share.
	 */
	public interface WXShareListener
	{
		void onNetWarningInfo();
		void onWXAppUnsupported();
		void onWXUninstalled();
		void onFriendsCircleUnsupported();
	}
}
