/*
 * Holds one footbar entry: seven strings and a map of redirect values, each with a plain getter
 * and setter. Accessor names use underscores while the fields use camelCase, and every accessor
 * reads or writes its field directly.
 */
package com.pingan.game.deepseaglory.footbar.bean;

import java.util.HashMap;
import java.util.Map;

public class FootBarInfo {

	private String id;
	private String name;
	private String icon;
	private String checkedIcon;
	private String defaultIndex;
	private String defaultUrl;
	private String displayOrder;
	private String url;
	/**
	 * Stays null until setRedirect_url is called with a map.
	 */
	private Map<String, String> redirectUrl;
	
	public String getChecked_icon() {
		return checkedIcon;
	}
	
	public String getDefault_index() {
		return defaultIndex;
	}
	
	public String getDefault_url() {
		return defaultUrl;
	}
	
	public String getDisplay_order() {
		return displayOrder;
	}
	
	public String getIcon() {
		return icon;
	}
	
	public String getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public Map<String, String> getRedirect_url() {
		// Never returns null: an unset map yields a new empty HashMap, so entries put into that
		// result are not kept by this object.
		return (redirectUrl ==null ? new HashMap<String, String>() : redirectUrl);
	}

	public String getUrl() {
		return url;
	}

	public void setChecked_icon(String checked_icon) {
		this.checkedIcon = checked_icon;
	}
	
	public void setDefault_index(String default_index) {
		this.defaultIndex = default_index;
	}
	
	public void setDefault_url(String default_url) {
		this.defaultUrl = default_url;
	}
	
	public void setDisplay_order(String display_order) {
		this.displayOrder = display_order;
	}
	
	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setRedirect_url(Map<String, String> redirect_url) {
		this.redirectUrl = redirect_url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
}
