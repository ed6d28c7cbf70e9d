/*
 * Creates each banner page as a new ImageView and has Glide load the slide's url into it; FIT_XY
 * scales both axes independently, so the picture fills the page even when its proportions change.
 */
package com.calvevia.app.view.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ms.banner.holder.BannerViewHolder;

/**
 * Banner page showing a slide's picture stretched to fill the banner.
 */
public class CustomViewHolder2 implements BannerViewHolder<CustomData> {

    @Override
    public View createView(Context context, int position, CustomData data) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context).load(data.getUrl()).into(imageView);
        return imageView;
    }
}
