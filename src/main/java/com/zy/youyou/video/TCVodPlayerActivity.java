package com.zy.youyou.video;

import com.zy.youyou.activity.VideoPlayActivity;

/**
 * The player opened on one video of a list; it reads the same extras as VideoPlayActivity ("txlive_info_list",
 * "txlive_info_position").
 */
public class TCVodPlayerActivity extends VideoPlayActivity {
}
