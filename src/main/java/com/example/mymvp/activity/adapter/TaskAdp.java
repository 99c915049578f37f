/*
 * Binds a list of strings to the platform's one-line list row. convert writes each string into
 * that row's only text view, and the adapter library creates and recycles the rows.
 */
package com.example.mymvp.activity.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The task list: one line of text a task.
 */
public class TaskAdp extends BaseQuickAdapter<String, BaseViewHolder> {

    public TaskAdp(List<String> data) {
        super(android.R.layout.simple_list_item_1, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(android.R.id.text1, item);
    }
}
