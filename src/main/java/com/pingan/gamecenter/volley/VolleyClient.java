/*
 * Keeps one shared Volley request queue and an image loader backed by LruImageCache behind a
 * single instance created on first use. Callers send JSON GET requests, form-style string POST
 * requests or image fetches. Every request goes onto the same queue and reports back through the
 * listeners given. Null listeners are replaced with empty ones, and both request methods use a
 * 9-second timeout with one retry.
 */
package com.pingan.gamecenter.volley;

import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class VolleyClient {
	private static VolleyClient instance = null;
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	
	private VolleyClient(Context context) {
		this.requestQueue = Volley.newRequestQueue(context);
		this.imageLoader = new ImageLoader(this.requestQueue, LruImageCache.getInstance());
	}
	
	/**
	 * The context is used only on the first call, when the queue and loader are built; later calls
	 * ignore it and return the existing instance.
	 */
	public static VolleyClient getInstance(Context context){
		if(instance == null){
			instance = new VolleyClient(context);
		}
		
		return instance;
	}
	
	public void doGetRemoteImage(String url, ImageLoader.ImageListener listener){
        imageLoader.get(url, listener);
	}
	
	public void doJsonGetRequest(String url, JSONObject params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
		// A listener that does nothing replaces null, so callers can pass null when they don't
		// need the result.
		if(listener == null){
			listener = new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					
				}
			};
		}
		
		if(errorListener == null){
			errorListener = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					
				}
			};
		}
		if(params != null){
			// A GET request carries no body, so the params go into the query string.
			Uri.Builder builder = Uri.parse(url).buildUpon();
			Iterator<String> keys = params.keys();
			while(keys.hasNext()){
				String key = keys.next();
				// optString turns each value into text. For example, url "/list" with {"page":2}
				// becomes "/list?page=2".
				builder.appendQueryParameter(key, params.optString(key));
			}
			url = builder.toString();
		}
		JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.GET, url, params, listener, errorListener){};
		// Allows 9000 ms for the first try and at most one retry, whose timeout Volley widens by
		// its default backoff multiplier.
		request.setRetryPolicy(new DefaultRetryPolicy(9000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		this.requestQueue.add(request);
	}
	
	
	public void doStringPostRequest(String url, final Map<String, String> headers, final Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener){
		
		if(listener == null){
			listener = new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					
				}
				
			};
		}
		
		if(errorListener == null){
			errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					
				}
			};
		}
		
		StringRequest request = new StringRequest(StringRequest.Method.POST, url, listener, errorListener){
        	
        	@Override     
            public Map<String, String> getHeaders() throws AuthFailureError { 
        		// A null header map falls back to Volley's default headers; otherwise the caller's
        		// map is sent as it stands.
        		if(headers == null){
        			return super.getHeaders();
        		}
        		return headers;
        	}
        	
        	@Override
        	protected Map<String, String> getParams() throws AuthFailureError {
        		// With null params the base result is used, which in Volley is null and gives an
        		// empty body; otherwise the map is form-encoded into the request body.
        		if(params == null){
        			return super.getParams();
        		}
        		return params;
        	}
        	
        };
        request.setRetryPolicy(new DefaultRetryPolicy(9000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		this.requestQueue.add(request);
	}
}
