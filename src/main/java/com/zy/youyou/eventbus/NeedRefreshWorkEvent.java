package com.zy.youyou.eventbus;

/**
 * 有些页面需要重新加载时所使用的标志
 */

public class NeedRefreshWorkEvent {
}
