// Stand-in for TUIKit's CustomFaceConfig (custom emoji groups): nothing is configured.
package com.tencent.qcloud.tim.uikit.config;

public class CustomFaceConfig {
}
