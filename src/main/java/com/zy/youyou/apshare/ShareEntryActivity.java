/*
 * Activity that inherits everything from ShareCallbackActivity and adds no code.
 */
package com.zy.youyou.apshare;

import com.umeng.socialize.media.ShareCallbackActivity;

public class ShareEntryActivity extends ShareCallbackActivity {

}
