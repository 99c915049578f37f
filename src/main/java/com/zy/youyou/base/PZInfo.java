package com.zy.youyou.base;

import java.io.Serializable;

/**
 * The platform configuration that Storage keeps in liaoba_PZ.bean.
 */
public class PZInfo implements Serializable {
}
