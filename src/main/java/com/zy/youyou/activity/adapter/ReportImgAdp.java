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
import com.zy.youyou.activity.ReportAty;
import com.zy.youyou.custview.CommonDialog;

import java.io.File;
import java.util.List;

public class ReportImgAdp extends RecyclerView.Adapter<ReportImgAdp.ViewHodler> {
    private Context context;
    private List<File> files;

    public ReportImgAdp(Context context, List<File> files) {
        this.context = context;
        this.files = files;

    }

    @NonNull
    @Override
    public ViewHodler onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.adp_imgs, null);
        return new ViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHodler hodler, final int position) {


        if (files != null && position < files.size()) {
            Glide.with(context).load(files.get(position)).into(hodler.img_circle);
            hodler.img_circle.setVisibility(View.VISIBLE);
            hodler.img_add.setVisibility(View.GONE);
            hodler.tv_del.setVisibility(View.VISIBLE);
        } else {
            hodler.img_circle.setVisibility(View.GONE);
            hodler.img_add.setVisibility(View.VISIBLE);
            hodler.tv_del.setVisibility(View.GONE);
        }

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
                files.remove(position);
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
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

                PictureSelector.create((ReportAty) context)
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
                PictureSelector.create((ReportAty) context)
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
