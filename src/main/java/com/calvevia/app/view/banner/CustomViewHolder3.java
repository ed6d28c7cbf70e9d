/*
 * Creates each banner page as a RoundImageView, so the picture is clipped to rounded corners, and
 * has Glide load the slide's url into it; CENTER_CROP fills the page and trims the overflow before
 * the corners are cut.
 */
package com.calvevia.app.view.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calvevia.app.view.RoundImageView;
import com.ms.banner.holder.BannerViewHolder;

/**
 * Banner page showing a slide's picture centre-cropped with rounded corners.
 */
public class CustomViewHolder3 implements BannerViewHolder<CustomData> {

    @Override
    public View createView(Context context, int position, CustomData data) {
        ImageView imageView = new RoundImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(data.getUrl()).into(imageView);
        return imageView;
    }
}
