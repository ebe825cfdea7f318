/*
 * Envelope for a parsed response: a head of request and response metadata strings, and a body
 * holding the footbar entry list and a show flag. FootbarInfoData reads only the body, and no
 * shown code reads the head. Every member is a plain holder whose getter returns the stored
 * reference, so missing parts stay null.
 */
package com.pingan.game.deepseaglory.footbar.bean;

import java.util.ArrayList;

public class FootBarInfoBean {
	private Head head;
	private Body body;
	
	public Body getBody() {
		return body;
	}
	
	public Head getHead() {
		return head;
	}
	
	public void setBody(Body body) {
		this.body = body;
	}
	
	public void setHead(Head head) {
		this.head = head;
	}
	
	
	public static class Body {
	    private ArrayList<FootBarInfo> footBarInfoList;
	    private String showFlag;
		/**
		 * Returns the stored list itself and null when no list was set. FootbarInfoData replaces
		 * only a missing body, not a missing list, with an empty list.
		 */
		public ArrayList<FootBarInfo> getFootBarInfo() {
			return footBarInfoList;
		}
		public String getShow_flag() {
			return showFlag;
		}
		public void setFootBarInfo(ArrayList<FootBarInfo> footBarInfoList) {
			this.footBarInfoList = footBarInfoList;
		}
		public void setShow_flag(String show_flag) {
			this.showFlag = show_flag;
		}
	}
	

	/**
	 * Seven strings kept as given; none is checked or parsed in this class.
	 */
	public static class Head {
	    private String custString;
	    private String msgVersion;
	    private String reqAppId;
	    private String reqTime;
	    private String rspCode;
	    private String rspDescription;
	    private String rspTime;

		public String getCustString() {
			return custString;
		}

		public String getMsgVersion() {
			return msgVersion;
		}

		public String getReqAppId() {
			return reqAppId;
		}

		public String getReqTime() {
			return reqTime;
		}

		public String getRspCode() {
			return rspCode;
		}

		public String getRspDescription() {
			return rspDescription;
		}

		public String getRspTime() {
			return rspTime;
		}

		public void setCustString(String custString) {
			this.custString = custString;
		}

		public void setMsgVersion(String msgVersion) {
			this.msgVersion = msgVersion;
		}

		public void setReqAppId(String reqAppId) {
			this.reqAppId = reqAppId;
		}

		public void setReqTime(String reqTime) {
			this.reqTime = reqTime;
		}

		public void setRspCode(String rspCode) {
			this.rspCode = rspCode;
		}

		public void setRspDescription(String rspDescription) {
			this.rspDescription = rspDescription;
		}

		public void setRspTime(String rspTime) {
			this.rspTime = rspTime;
		}

	}

}
