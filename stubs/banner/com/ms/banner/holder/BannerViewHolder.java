// Stand-in for the com.ms.banner banner view, written for this app; not the original library.
package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

/** Builds the page view for one item of the banner's list. */
public interface BannerViewHolder<T> {
    View createView(Context context, int position, T data);
}
