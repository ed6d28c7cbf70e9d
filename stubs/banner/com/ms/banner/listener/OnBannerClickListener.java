// Stand-in for the com.ms.banner banner view, written for this app; not the original library.
package com.ms.banner.listener;

import java.util.List;

public interface OnBannerClickListener {
    /** position is the index of the tapped item in datas. */
    void onBannerClick(List datas, int position);
}
