package com.zy.youyou.activity.adapter;

import cn.forward.androids.views.ShapeImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zy.youyou.R;
import com.zy.youyou.bean.RedPacketInfo;
import com.zy.youyou.http.AppConfig;
import com.zy.youyou.util.StringUtil;

import java.util.List;

/**
 * Rows listing who grabbed a red packet, with amount, time and avatar.
 */
public class RedPacketAdapter extends BaseQuickAdapter<RedPacketInfo.RedPacketNumberListBean, BaseViewHolder> {
    public RedPacketAdapter(List<RedPacketInfo.RedPacketNumberListBean> data) {
        super(R.layout.adapter_item_redpacket, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RedPacketInfo.RedPacketNumberListBean item) {

        ShapeImageView img_icon=helper.getView(R.id.avatar_user);

        helper.setText(R.id.tv_name,item.getNickName());
        // If any step here throws, the remaining steps for this row are skipped and the exception
        // is ignored.
        try {

            helper.setText(R.id.tv_money,item.getMoney()+"元");
            helper.setText(R.id.tv_time, StringUtil.formatDateSecond(item.getRabTime()));

            // A head image containing "http" is loaded as is, and a missing one clears the avatar
            // this recycled row may still show. Otherwise it is treated as a relative path, so
            // "a/b.png" loads from AppConfig.ImageMainUrl + "a/b.png".
            if (item.getHeadImg() == null || item.getHeadImg().contains("http")){
                Glide.with(mContext).load(item.getHeadImg()).into(img_icon);
            }else {
                Glide.with(mContext).load(AppConfig.ImageMainUrl+item.getHeadImg()).into(img_icon);

            }

        }catch (Exception e){

        }




    }

    private int roomType;
    private boolean isfirsh;
    private boolean isHave;
    private double maxMoney;
    private double minMoney;


    public void setRoomType(int roomType){
        this.roomType=roomType;
    }

    public boolean isHave() {
        return isHave;
    }

    public void setHave(boolean have) {
        isHave = have;
    }

    public void setMaxMoney(double maxMoney) {
        this.maxMoney = maxMoney;
    }

    public void setMinMoney(double minMoney) {
        this.minMoney = minMoney;
    }

    public void setIsfirsh(boolean b) {
        this.isfirsh = b;
    }
}
