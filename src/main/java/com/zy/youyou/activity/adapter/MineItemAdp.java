/*
 * Binds menu entries, each an icon and a name from MineItemBean, into adp_mineitem rows, and
 * resizes each row's divider view according to the row's adapter position.
 */
package com.zy.youyou.activity.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zy.youyou.R;
import com.zy.youyou.bean.MineItemBean;

import java.util.List;

public class MineItemAdp  extends BaseQuickAdapter <MineItemBean,BaseViewHolder>{
    public MineItemAdp(@Nullable List<MineItemBean> data) {
        super(R.layout.adp_mineitem, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, MineItemBean item) {

        ImageView img_circle = helper.getView(R.id.img_circle);
        TextView tv_name = helper.getView(R.id.tv_name);
        RelativeLayout rl_item = helper.getView(R.id.rl_circle);
        View view = helper.getView(R.id.view_line);

        // Position 1 gets a divider 26 pixels tall, position 4 a full-width 1-pixel line, and
        // every other row a 1-pixel line indented 140 pixels from the left. These LayoutParams
        // values are raw pixels, not dp, so their physical size changes with screen density.
        if (helper.getAdapterPosition()==1){
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    26);
            view.setLayoutParams(params);
            // The background colour is set only in this branch; the 1-pixel branches leave the
            // view's existing background as it is.
            view.setBackgroundColor(mContext.getResources().getColor(R.color.gray));

        }else if (helper.getAdapterPosition()==4){
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    1);
            view.setLayoutParams(params);

        }else {
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    1);
            params.setMargins(140,0,0,0);
            view.setLayoutParams(params);
        }




        Glide.with(mContext).load(item.getImgIcon()).into(img_circle);
        tv_name.setText(item.getName());

    }
}
