/*
 * Fills each grid cell from one entry of a video list. The author's name goes into the name text
 * view, and the cover address is passed to ImgLoader along with the cover image view.
 */
package com.haoniu.huiyou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zy.youyou.R;
import com.zy.youyou.bean.VideoListInfo;
import com.zy.youyou.glide.ImgLoader;

import java.util.List;

/**
 * The video grid: each video's cover and its author's name.
 */
public class VideoListAdp extends BaseQuickAdapter<VideoListInfo.ListBean, BaseViewHolder> {

    public VideoListAdp(List<VideoListInfo.ListBean> data) {
        super(R.layout.item_video_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoListInfo.ListBean item) {
        helper.setText(R.id.tv_name, item.getUserName());
        ImgLoader.display(item.getFrontcover(), helper.getView(R.id.img_cover));
    }
}
