/*
 * Holds this package's permission name strings for push and message delivery as constants, in a
 * nested class so callers write Manifest.permission names.
 */
package com.zy.youyou;

public final class Manifest {


    public static final class permission {
        public static final String MESSAGE = "com.zy.youyou.push.permission.MESSAGE";
        public static final String C2D_MESSAGE = "com.zy.youyou.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.zy.youyou.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.zy.youyou.permission.PROCESS_PUSH_MSG";
    }

}
