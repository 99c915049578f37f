/*
 * Pages through a list of photo strings and creates a PhotoFragment from the string at each
 * position; the page count is read from the caller's list each time it is asked for.
 */
package com.zy.youyou.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zy.youyou.activity.fragment.PhotoFragment;

import java.util.List;

public class PhotoViewPager extends FragmentPagerAdapter {

    private List<String> stringList;

    public PhotoViewPager(FragmentManager fm, List<String> photoList) {
        super(fm);
        stringList=photoList;
    }

    @Override
    public Fragment getItem(int position) {
        return PhotoFragment.newInstance(stringList.get(position));
    }

    @Override
    public int getCount() {
        return stringList.size();
    }
}
