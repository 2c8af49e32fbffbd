package com.obrilor.share;

public final class R {
	private R() {}

	public static final class drawable {
		public static final int umeng_socialize_back_icon = 0x7f080278;
		public static final int umeng_socialize_btn_bg = 0x7f080279;
		public static final int umeng_socialize_copy = 0x7f08027a;
		public static final int umeng_socialize_copyurl = 0x7f08027b;
		public static final int umeng_socialize_delete = 0x7f08027c;
		public static final int umeng_socialize_edit_bg = 0x7f08027d;
		public static final int umeng_socialize_fav = 0x7f08027e;
		public static final int umeng_socialize_menu_default = 0x7f08027f;
		public static final int umeng_socialize_more = 0x7f080280;
		public static final int umeng_socialize_qq = 0x7f080281;
		public static final int umeng_socialize_qzone = 0x7f080282;
		public static final int umeng_socialize_share_music = 0x7f080283;
		public static final int umeng_socialize_share_video = 0x7f080284;
		public static final int umeng_socialize_share_web = 0x7f080285;
		public static final int umeng_socialize_sina = 0x7f080286;
		public static final int umeng_socialize_wechat = 0x7f080287;
		public static final int umeng_socialize_wxcircle = 0x7f080288;

		private drawable() {}
	}
	public static final class id {
		public static final int progress_bar_parent = 0x7f090260;
		public static final int root = 0x7f0902a0;
		public static final int socialize_image_view = 0x7f090308;
		public static final int socialize_text_view = 0x7f090309;
		public static final int umeng_back = 0x7f09043a;
		public static final int umeng_del = 0x7f09043b;
		public static final int umeng_image_edge = 0x7f09043c;
		public static final int umeng_share_btn = 0x7f09043d;
		public static final int umeng_share_icon = 0x7f09043e;
		public static final int umeng_socialize_follow = 0x7f09043f;
		public static final int umeng_socialize_follow_check = 0x7f090440;
		public static final int umeng_socialize_share_bottom_area = 0x7f090441;
		public static final int umeng_socialize_share_edittext = 0x7f090442;
		public static final int umeng_socialize_share_titlebar = 0x7f090443;
		public static final int umeng_socialize_share_word_num = 0x7f090444;
		public static final int umeng_socialize_titlebar = 0x7f090445;
		public static final int umeng_title = 0x7f090446;
		public static final int umeng_web_title = 0x7f090447;
		public static final int webView = 0x7f09048c;

		private id() {}
	}
	public static final class layout {
		public static final int socialize_share_menu_item = 0x7f0c0124;
		public static final int umeng_socialize_oauth_dialog = 0x7f0c0129;
		public static final int umeng_socialize_share = 0x7f0c012a;

		private layout() {}
	}
	public static final class string {
		public static final int app_name = 0x7f100047;
		public static final int umeng_socialize_sharetodouban = 0x7f100380;
		public static final int umeng_socialize_sharetolinkin = 0x7f100381;
		public static final int umeng_socialize_sharetorenren = 0x7f100382;
		public static final int umeng_socialize_sharetosina = 0x7f100383;
		public static final int umeng_socialize_sharetotencent = 0x7f100384;
		public static final int umeng_socialize_sharetotwitter = 0x7f100385;

		private string() {}
	}
	public static final class style {
		public static final int Theme_UMDefault = 0x7f11019c;
		public static final int umeng_socialize_popup_dialog = 0x7f11024a;

		private style() {}
	}
}
