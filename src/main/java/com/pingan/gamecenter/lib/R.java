package com.pingan.gamecenter.lib;

public final class R {
	public static final class style {
		public static final int AppBaseTheme = 0x7f080000;
		public static final int AppTheme = 0x7f080001;
		public static final int AlertDialog = 0x7f080003;
		public static final int jkframe_ListTheme = 0x7f08000f;
		public static final int jkframe_TextTheme = 0x7f080010;
		public static final int jkframe_Theme = 0x7f080011;
		public static final int jkframe_Theme_FullScreen = 0x7f080012;
		public static final int jkframe_main = 0x7f080013;
	}
	
	public static final class raw {
		public static final int jkframe_api_meta = 0x7f070000;
		public static final int rsajson = 0x7f070001;
		public static final int wlt_app_sign = 0x7f070002;
	}
	
	public static final class string {
		public static final int app_name = 0x7f0d000b;
		public static final int jkframe_app_name = 0x7f0d003c;
		public static final int content_description_icon = 0x7f0d0016; 
		
		
        public static final int processing = 0x7f0d007a;
        public static final int refresh=0x7f0d007e;
        public static final int cancel=0x7f0d0010;
        
        public static final int ensure=0x7f0d0024;
        public static final int install_msp=0x7f0d002f;
        public static final int cancel_install_msp=0x7f0d0013;

        
        public static final int download_fail=0x7f0d001a;
        public static final int redo=0x7f0d007d;
        public static final int confirm_title=0x7f0d0015;
        public static final int cancel_install_alipay=0x7f0d0012;
        public static final int install_alipay=0x7f0d002e;

        public static final int download_notice_complete = 0x7f0d001c;
        public static final int download_notice_failed = 0x7f0d001e;
        public static final int download_notice_ticker = 0x7f0d001f;
        public static final int download_notice_title = 0x7f0d0020;
        public static final int download = 0x7f0d0018;
        public static final int download_notice_doing = 0x7f0d001d;


	}
	
	public static final class color {
		public static final int white = 0x7f0b0059;
		public static final int black = 0x7f0b0006;
		public static final int red = 0x7f0b004f;
		public static final int transparent = 0x7f0b0056;
		public static final int textColorforCheckBox = 0x7f0b0051;
		public static final int green= 0x7f0b0017;
		public static final int gray = 0x7f0b0015;
		public static final int btnColor = 0x7f0b0008;
		public static final int textColorforItemTitle = 0x7f0b0052;
		public static final int secondbtntextColor = 0x7f0b0050;
		public static final int ToastBgColor = 0x7f0b0003;
		public static final int bgColor = 0x7f0b0004;
		public static final int dialog_tiltle_blue = 0x7f0b000d;
		
		public static final int color_download_content = 0x7f0b0009;
		public static final int color_download_status = 0x7f0b000b;

		public static final int color_download_time = 0x7f0b000c;

		public static final int downLoadTextPressed = 0x7f0b0012;
		public static final int downLoadBackFocus = 0x7f0b000e;
		public static final int downLoadBackNomal = 0x7f0b000f;
		public static final int downLoadBackPressed = 0x7f0b0010;
		public static final int downLoadTextNomal = 0x7f0b0011;
		public static final int color_download_progress_rate = 0x7f0b000a;
		public static final int bg_layout_notification = 0x7f0b0005;
		
		public static final int jkframe_title_text=0x7f0b0032;
		public static final int TextColorGray = 0x7f0b0001;
		public static final int TextColorWhite = 0x7f0b0002;
		public static final int TextColorBlack = 0x7f0b0000;

		
		
	}
	
	public static final class dimen {

		public static final int jkframe_titlebar_title_text_size = 0x7f090037;
		public static final int jkframe_titlebar_title_max_width=0x7f090036;

		
	}
	
    public static final class id {
    	
    	public static final int AlipayTitle=0x7f0c0013;
    	public static final int btn_refresh =0x7f0c0014;
    	
    	
    	public static final int webView=0x7f0c0006;
    	public static final int dialog_divider=0x7f0c000c;
    	public static final int dialog_title=0x7f0c000b;
    	public static final int dialog_message=0x7f0c000d;
    	public static final int dialog_button_group=0x7f0c000f;
    	public static final int left_button = 0x7f0c0010;
    	public static final int right_button=0x7f0c0012;
    	public static final int dialog_split_v=0x7f0c0011;
    	public static final int dialog_content_view=0x7f0c000e;
    	
    	public static final int mainView = 0x7f0c000a;   //主界面
        public static final int bottom = 0x7f0c0001;
        public static final int left = 0x7f0c0002;
        public static final int right = 0x7f0c0003;
        public static final int top = 0x7f0c0004;
        
        public static final int download_btn = 0x7f0c00b2;

        public static final int download_progress_bar = 0x7f0c00b3;

        public static final int download_status = 0x7f0c00b4;

        public static final int download_content = 0x7f0c00b5;
        public static final int download_progress_rate = 0x7f0c00b6;
        public static final int download_time = 0x7f0c00b7;
        public static final int loading_text = 0x7f0c00b9;
        public static final int loading_anim = 0x7f0c00b8;
    }
    
    public static final class drawable {

        public static final int alipay_popup_bg=0x7f020007;
        public static final int alipay_dialog_bg_click=0x7f020000;
        public static final int alipay_dialog_bg_normal=0x7f020001;
        public static final int alipay_dialog_button_colorlist=0x7f020002;
        public static final int alipay_dialog_button_submit=0x7f020003;
        public static final int alipay_dialog_split_h=0x7f020005;
        public static final int alipay_dialog_split_v=0x7f020006;
        public static final int alipay_dialog_cut_line=0x7f020004;
        
        public static final int alipay_title_background = 0x7f02000c;
        public static final int alipay_refresh_button=0x7f020009;
        public static final int alipay_refresh_push=0x7f02000a;
        public static final int alipay_title=0x7f02000b;
        public static final int alipay_refresh=0x7f020008;
        public static final int fail = 0x7f020039;
        public static final int loading_26 = 0x7f0200c6;
        public static final int loading_27 = 0x7f0200c7;
        public static final int loading_28 = 0x7f0200c8;
        public static final int loading_29 = 0x7f0200c9;
        public static final int loading_6 = 0x7f0200d4;
        public static final int loading_7 = 0x7f0200d5;
        public static final int loading_8 = 0x7f0200d6;
        public static final int loading_9 = 0x7f0200d7;
        public static final int loading_10 = 0x7f0200b5;
        public static final int loading_30 = 0x7f0200cb;
        public static final int loading_11 = 0x7f0200b6;
        public static final int loading_12 = 0x7f0200b7;
        public static final int loading_0 = 0x7f0200b3;
        public static final int loading_13 = 0x7f0200b8;
        public static final int loading_1 = 0x7f0200b4;
        public static final int loading_14 = 0x7f0200b9;
        public static final int loading_2 = 0x7f0200bf;
        public static final int loading_15 = 0x7f0200ba;
        public static final int loading_3 = 0x7f0200ca;
        public static final int loading_4 = 0x7f0200d2;
        public static final int loading_17 = 0x7f0200bc;
        public static final int loading_5 = 0x7f0200d3;
        public static final int loading = 0x7f0200b2;
        
        
        public static final int pay_mode_alipay_bg=0x7f0200f6;
        public static final int botton_charge_normal=0x7f020013;
        public static final int recharge_explaint=0x7f02010c;
        public static final int icon_download=0x7f020059;
        public static final int item_bg=0x7f02009e;
        public static final int spinner_bg=0x7f020116;
        public static final int button_thirdparty_back=0x7f020031;
        public static final int sms_pay_submit_left_bg=0x7f020114;
        public static final int button_orange_normal=0x7f020029;
        public static final int jkframe_prgress_loading_bg=0x7f0200a0;
        public static final int telephone_number_icon=0x7f02011a;
        public static final int button_triangle=0x7f020034;
        public static final int sms_pay_explaint=0x7f020113;
        public static final int tab_normal=0x7f020118;
        public static final int edittext_bg=0x7f020038;
        public static final int item_bg_bottom=0x7f02009f;
        public static final int button_orange_selected=0x7f02002a;
        public static final int button_thirdparty_reload=0x7f020033;
        public static final int button_back_bg=0x7f020022;
        public static final int jkframe_app_bg=0x7f02016f;
        public static final int button_smspaysend_left_bg_normal=0x7f02002c;
        public static final int button_bg_selected=0x7f020027;
        public static final int button_smspaysend_right_bg_selected=0x7f020030;
        public static final int button_smspaysend_right_bg_normal=0x7f02002f;
        public static final int pay_mode_sms_bg=0x7f0200f7;
        public static final int button_smspaysend_right_bg=0x7f02002e;
        public static final int button_bg_normal=0x7f020026;
        public static final int loading_31=0x7f0200cc;
        public static final int loading_32=0x7f0200cd;
        public static final int loading_16=0x7f0200bb;
        public static final int loading_35=0x7f0200d0;
        public static final int loading_18=0x7f0200bd;
        public static final int app_bg=0x7f02000d;
        public static final int tab_selected=0x7f020119;
        public static final int button_back_selected=0x7f020024;
        public static final int jkframe_title_bar_bg=0x7f0200a2;
        public static final int loading_33=0x7f0200ce;
        public static final int loading_34=0x7f0200cf;
        public static final int loading_19=0x7f0200be;
        public static final int botton_charge_selected=0x7f020014;
        public static final int sms_pay_submit_right_bg=0x7f020115;
        public static final int checkbox_on=0x7f020036;
        public static final int loading_24=0x7f0200c4;
        public static final int loading_25=0x7f0200c5;
        public static final int loading_20=0x7f0200c0;
        public static final int loading_36=0x7f0200d1;
        public static final int loading_21=0x7f0200c1;
        public static final int loading_22=0x7f0200c2;
        public static final int loading_23=0x7f0200c3;
        public static final int button_bg=0x7f020025;
        public static final int loading_text=0x7f0200d9;
        public static final int success=0x7f020117;
        public static final int jkframe_title_bar_shadow=0x7f0200a3;
        public static final int button_back_normal=0x7f020023;
        public static final int button_thirdparty_home=0x7f020032;
        public static final int button_orange_bg=0x7f020028;
        public static final int jkframe_title_bar_thirdparty_bg=0x7f0200a4;
        public static final int button_smspaysend_left_bg=0x7f02002b;
        public static final int paymode_text_bg=0x7f02010b;
        public static final int button_smspaysend_left_bg_selected=0x7f02002d;
        public static final int jkframe_progress_loading=0x7f0200a1;
        public static final int checkbox_off=0x7f020035;
    
    }
   
   public static final class layout {
	   public static final int alipay_dialog_alert=0x7f040003;
	   public static final int layout_notification = 0x7f04002b;

	   public static final int alipay= 0x7f040002;
	   public static final int alipay_title= 0x7f040004;
	   
	   public static final int loading_layout = 0x7f04002d;
	   
   }
    
    public static final class attr {
		public static final int animationDuration=0x7f010000;
		public static final int position=0x7f010001;
		public static final int handle=0x7f010002;
		public static final int content=0x7f010003;
		public static final int linearFlying=0x7f010004;
		public static final int weight=0x7f010005;
		public static final int openedHandle=0x7f010006;
		public static final int closedHandle=0x7f010007;

	}
	
	public static final class mipmap {
		public static final int app_icon = 0x7f030000;
	}
    
    public static final class styleable {
        /**
         * Attributes that can be used with a Panel.
         */
        public static final int[] Panel = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007
        };
        public static final int Panel_animationDuration = 0;
        public static final int Panel_position = 1;
        public static final int Panel_handle = 2;
        public static final int Panel_content = 3;
        public static final int Panel_linearFlying = 4;
        public static final int Panel_weight = 5;
        public static final int Panel_openedHandle = 6;
        public static final int Panel_closedHandle = 7;
    }

}
