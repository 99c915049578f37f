/*
 * Shows a swipeable pager of short videos, with one TXVodPlayer shared by every page. onCreate
 * inflates one page view per video up front, in list order, so page and video indexes match; the
 * adapter only attaches and detaches those same views. Each time a page is selected, play moves
 * the player onto that page's video view and starts its URL. onDestroy stops the player.
 */
package com.zy.youyou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.rtmp.TXVodPlayer;
import com.zy.youyou.R;
import com.zy.youyou.bean.VideoListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a list of short videos, a page each ("txlive_info_list", starting at "txlive_info_position"): the page
 * shown plays on the player, paging on plays the next.
 */
public class VideoPlayActivity extends AppCompatActivity {
    /**
     * Built once in onCreate, one view per entry of videos; instantiateItem hands back these
     * instances instead of inflating new ones.
     */
    private final List<View> pages = new ArrayList<>();
    private List<VideoListInfo.ListBean> videos;
    private TXVodPlayer player;

    /** Opens the player on videos at position; type, key and page (where the list came from) are not needed. */
    public static void forwardVideoPlay(Context context, ArrayList<VideoListInfo.ListBean> videos, int position, int type, Object key, int page) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        // The list travels as a Serializable extra, and onCreate reads it back under the same key.
        intent.putExtra("txlive_info_list", videos);
        intent.putExtra("txlive_info_position", position);
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_video_play);
        ViewPager pager = findViewById(R.id.vp_video);
        videos = (List<VideoListInfo.ListBean>) getIntent().getSerializableExtra("txlive_info_list");
        for (VideoListInfo.ListBean video : videos) {
            View page = getLayoutInflater().inflate(R.layout.item_video_play, pager, false);
            ((TextView) page.findViewById(R.id.tv_name)).setText(video.getUserName());
            pages.add(page);
        }
        player = new TXVodPlayer(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Views are reused across instantiate and destroy, so destroyItem must remove a
                // view before the pager can add it to the container again.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        int position = getIntent().getIntExtra("txlive_info_position", 0);
        // The jump happens before the page listener is attached, so it fires no onPageSelected;
        // the first video is therefore started by the direct play call below.
        pager.setCurrentItem(position, false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                play(position);
            }
        });
        play(position);
    }

    private void play(int position) {
        // Stopping first ends the previous page's playback before the player moves to another
        // view; position must be a valid index into both pages and videos.
        player.stopPlay(true);
        player.setPlayerView(pages.get(position).findViewById(R.id.video_view));
        player.startPlay(videos.get(position).getPlayUrl());
    }

    @Override
    protected void onDestroy() {
        player.stopPlay(true);
        super.onDestroy();
    }
}
