// Stand-in for TUIKit's GeneralConfig: nothing is configured.
package com.tencent.qcloud.tim.uikit.config;

public class GeneralConfig {
}
