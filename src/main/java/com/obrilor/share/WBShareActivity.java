package com.obrilor.share;

import com.umeng.socialize.media.WBShareCallBackActivity;

// For Sina weibo callback function
public class WBShareActivity extends WBShareCallBackActivity {

}
