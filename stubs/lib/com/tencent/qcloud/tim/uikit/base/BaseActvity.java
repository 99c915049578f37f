// Stand-in for TUIKit's BaseActvity: the plain base screen of the kit's activities.
package com.tencent.qcloud.tim.uikit.base;

import android.app.Activity;

public class BaseActvity extends Activity {
}
