/*
 * Parses a JSON string into a FootBarInfoBean once, in the constructor, and keeps both the raw
 * text and the parsed body for later reads. Each per-position getter goes through getFootBarInfo,
 * which returns a new empty list when no body was parsed. It then reads one field of the entry at
 * that index.
 */
package com.pingan.game.deepseaglory.footbar;

import com.pingan.game.deepseaglory.footbar.bean.FootBarInfo;
import com.pingan.game.deepseaglory.footbar.bean.FootBarInfoBean;
import com.pingan.jkframe.gson.GsonFactory;

import java.util.ArrayList;
import java.util.Map;

public class FootbarInfoData {
	
	private String json;
	private FootBarInfoBean jsonBean;
	/**
	 * Stays null when Gson yields no bean or the bean has no body. Both getFootBarInfo and
	 * getShowFlag test it before use.
	 */
	private FootBarInfoBean.Body body = null;
	
	public FootbarInfoData(String json){
		this.json = json;
		jsonBean = new GsonFactory().create().fromJson(json, FootBarInfoBean.class);
		if(jsonBean != null){
			body = jsonBean.getBody();
		}
	}

	public ArrayList<FootBarInfo> getFootBarInfo() {
		if(body == null){
			return new ArrayList<FootBarInfo>();
		}else{
			return body.getFootBarInfo();
		}
	}
	
	/**
	 * position must lie between 0 and size minus 1 of getFootBarInfo, or get throws
	 * IndexOutOfBoundsException. The same holds for every position getter below, and with an empty
	 * list any position throws.
	 */
	public String getFootBarInfoCheckedIcon(int position) {
		return getFootBarInfo().get(position).getChecked_icon();
	}

	public String getFootBarInfoDefaultIndex(int position) {
		return getFootBarInfo().get(position).getDefault_index();
	}

	public String getFootBarInfoDefaultUrl(int position) {
		return getFootBarInfo().get(position).getDefault_url();
	}

	public String getFootBarInfoDisplayOrder(int position) {
		return getFootBarInfo().get(position).getDisplay_order();
	}

	public String getFootBarInfoIcon(int position) {
		return getFootBarInfo().get(position).getIcon();
	}

	public String getFootBarInfoId(int position) {
		return getFootBarInfo().get(position).getId();
	}

	public String getFootBarInfoName(int position) {
		return getFootBarInfo().get(position).getName();
	}

	public Map<String, String> getFootBarInfoRedirectUrl(int position) {
		return getFootBarInfo().get(position).getRedirect_url();
	}

	public String getFootBarInfoUrl(int position) {
		return getFootBarInfo().get(position).getUrl();
	}
	
	public String getShowFlag(){
		return body == null ? "" : body.getShow_flag();
	}
	
	public String getFootBarInfoBeanJson(){
		return json;
	}

}
