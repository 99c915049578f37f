/*
 * Shows liked videos as thumbnails with like counts, using the inflater, list and item-click
 * listener provided by RefreshAdapter. Each holder stores the bean and position from its latest
 * bind, and its single click listener reports that current pair to mOnItemClickListener.
 */
package com.zy.youyou.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zy.youyou.R;
import com.zy.youyou.bean.VideoBean;
import com.zy.youyou.custview.RefreshAdapter;
import com.zy.youyou.glide.ImgLoader;

public class UserLikeAdapter extends RefreshAdapter<VideoBean> {


    public UserLikeAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the parent's layout params apply while
        // RecyclerView attaches the view itself.
        return new Vh(mInflater.inflate(R.layout.item_list_user_like, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {

        ImageView mThumb;
        TextView mLikes;

        VideoBean mBean;
        int mPosition;

        public Vh(View itemView) {
            super(itemView);
            mThumb = itemView.findViewById(R.id.thumb);
            mLikes = itemView.findViewById(R.id.likes);
            // Set once per holder rather than on each bind; it reads mBean and mPosition when
            // clicked, so it reports the right row after the holder is reused for another one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mBean, mPosition);
                    }
                }
            });
        }

        void setData(VideoBean bean, int position) {
            // Stores the bean and position here so the click listener set in the constructor
            // reports this row.
            mBean = bean;
            mPosition = position;
            ImgLoader.display( bean.getThumb(), mThumb);
            // The like count text is shown only when the bean carries user info, else cleared.
            if(null!=bean.getUserinfo()) {
                mLikes.setText(bean.getLikes());
            } else {
                mLikes.setText("");
            }
        }
    }
}
