/*
 * Shows picked image files in a grid with a trailing "add" tile and allows at most nine images.
 * getItemCount reports one extra slot while there are fewer than nine files. onBindViewHolder
 * draws each position inside the list as a thumbnail with a delete label, and draws the extra slot
 * as the add button. Tapping add opens a bottom sheet whose camera and gallery options start the
 * picture selector from the hosting EditCircleAty. Tapping delete removes the file from the list
 * the caller handed in, then redraws the grid.
 */
package com.zy.youyou.activity.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.zy.youyou.R;
import com.zy.youyou.activity.EditCircleAty;
import com.zy.youyou.custview.CommonDialog;

import java.io.File;
import java.util.List;

public class ImgsAdp extends RecyclerView.Adapter<ImgsAdp.ViewHodler> {
    private Context context;
    /**
     * Holds the caller's list instance itself, so a removal made here also changes the caller's
     * list.
     */
    private List<File> files;

    public ImgsAdp(Context context, List<File> files) {
        this.context = context;
        this.files = files;

    }

    @NonNull
    @Override
    public ViewHodler onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the layout_ params on the XML root are not applied by
        // this call.
        View view = View.inflate(context, R.layout.adp_imgs, null);
        return new ViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHodler hodler, final int i) {


        // Positions below files.size() are images, and the one position equal to files.size() is
        // the add tile; for example, 2 files gives images at 0 and 1 and the add tile at 2.
        if (files != null && i < files.size()) {
            Glide.with(context).load(files.get(i)).into(hodler.img_circle);
            hodler.img_circle.setVisibility(View.VISIBLE);
            hodler.img_add.setVisibility(View.GONE);
            hodler.tv_del.setVisibility(View.VISIBLE);
        } else {
            hodler.img_circle.setVisibility(View.GONE);
            hodler.img_add.setVisibility(View.VISIBLE);
            hodler.tv_del.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind because a recycled holder can move between image
        // and add positions.
        hodler.img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                toSelectPic();
            }
        });
        //删除动态页面的具体条目
        hodler.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the file at the position captured at bind time; notifyDataSetChanged
                // rebinds every row, so the remaining images shift back and the add tile follows
                // them.
                files.remove(i);
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        // Example: 3 files gives 4 items, the last being the add tile; 9 files gives exactly 9
        // items and no add tile.
        if (files.size() < 9) {
            return files.size() + 1;
        } else {
            return files.size();
        }

    }

    class ViewHodler extends BaseViewHolder {

        ImageView img_circle, img_add;
        TextView tv_del;


        public ViewHodler(View view) {
            super(view);
            img_circle = view.findViewById(R.id.img_circle);
            img_add = view.findViewById(R.id.img_add);
            tv_del = view.findViewById(R.id.tv_del);
        }
    }

    /**
     * Builds a full-width dialog that rises from the bottom and offers cancel, camera and album;
     * each choice dismisses the dialog first. Both picker choices cast the context to
     * EditCircleAty, so this adapter must be created with that activity as its context.
     */
    private void toSelectPic() {

        final CommonDialog.Builder builder = new CommonDialog.Builder(context).fullWidth()
                .fromBottom().setView(R.layout.dialog_mode_mine_abulm);
        builder.setOnClickListener(R.id.tv_cancle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                builder.dismiss();
            }
        });

        builder.setOnClickListener(R.id.tv_take_photo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                builder.dismiss();

                // Captures a single image from the camera with cropping turned off; the result
                // goes back to the activity under PictureConfig.CHOOSE_REQUEST, and nothing in
                // this adapter adds it to files.
                PictureSelector.create((EditCircleAty) context)
                        .openCamera(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .withAspectRatio(1, 1)
                        .enableCrop(false)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .freeStyleCropEnabled(false)
                        .circleDimmedLayer(false)
                        .forResult(PictureConfig.CHOOSE_REQUEST);


            }
        });
        builder.setOnClickListener(R.id.tv_form_abulm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                // Picks one image from the gallery with the same request code as the camera
                // choice, so the activity cannot tell the two sources apart by code.
                PictureSelector.create((EditCircleAty) context)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .enableCrop(false)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .freeStyleCropEnabled(false)
                        .circleDimmedLayer(false)
                        .forResult(PictureConfig.CHOOSE_REQUEST);


            }
        });
        builder.create().show();
    }

}
