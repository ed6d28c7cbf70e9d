/*
 * Fills a RecyclerView with one of four kinds of rows, chosen by an int type given at
 * construction. Types 1, 2 and 3 bind course beans from three separate lists into a shared course
 * layout, and type 4 binds book beans into a shop layout. The type field is read by
 * onCreateViewHolder, onBindViewHolder and getItemCount, so the holder class that is created, the
 * list that is read and the row count all come from that one value. Each bound row gets a click
 * listener that packs the bean's id into a Bundle and opens a detail screen through
 * MyApplication.openActivity. CourseViewHolder and ShopViewHolder look up their child views once,
 * so binding only has to set text, images and visibility.
 */
package com.calvevia.app.ui.faxian;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.FaXianKCBean;
import com.calvevia.app.ui.mail.ShopInfoActivity;
import com.calvevia.app.ui.mail.ShopInfoForVideoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FXKCListAdapter extends RecyclerView.Adapter {

    /**
     * Used both to inflate the row layouts and as the context passed to MyApplication.openActivity
     * in every click listener.
     */
    private final Context context;
    /**
     * Source for type 1 rows. Each of the four lists is dereferenced only in the branch whose type
     * matches, so the lists for the other types are never read here and may be null without
     * failing in these methods.
     */
    private List<FaXianKCBean.FreeCourseBean> list;
    /**
     * Source for type 2 rows, read only when type is 2.
     */
    private List<FaXianKCBean.MsCourseBean> list2;
    /**
     * Source for type 3 rows, read only when type is 3.
     */
    private List<FaXianKCBean.ShopWkBean> list3;
    /**
     * Source for type 4 rows, and the only list bound into the shop layout.
     */
    private List<FaXianKCBean.ShopBookBean> list4;
    /**
     * Selects the row kind. Values 1 to 4 each map to one list and one holder class. Any other
     * value makes getItemCount return 0, so no row is created or bound.
     */
    private int type;

    /**
     * Keeps the caller's list references as given rather than copies. Later changes the caller
     * makes to the matching list are what getItemCount and onBindViewHolder see once the
     * RecyclerView is told to refresh.
     */
    public FXKCListAdapter(Context mContext, List<FaXianKCBean.FreeCourseBean> mList, List<FaXianKCBean.MsCourseBean> mlist2, List<FaXianKCBean.ShopWkBean> mlist3, List<FaXianKCBean.ShopBookBean> mlist4, int mType) {
        context = mContext;
        list = mList;
        list2 = mlist2;
        list3 = mlist3;
        list4 = mlist4;
        type = mType;
    }

    /**
     * Ignores viewType and picks the layout from the type field, so every row in one adapter
     * shares a single layout and holder class. The holder returned here must match the cast done
     * in onBindViewHolder: types 1 to 3 need CourseViewHolder and type 4 needs ShopViewHolder.
     */
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 1, 2 and 3 share item_class_home, and every other value, including 4, falls to the
        // book layout. For values outside 1 to 4 this method is not reached, because getItemCount
        // returns 0 for them.
        if (type == 1 || type == 2 || type == 3) {
            // The false argument makes the row use the parent's layout parameters while leaving it
            // to the RecyclerView to attach the view.
            View view = LayoutInflater.from(context).inflate(R.layout.item_class_home, parent, false);
            return new CourseViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_fxlist_book, parent, false);
            return new ShopViewHolder(view);
        }
    }

    /**
     * Runs each time a row is shown, possibly on a holder last used for another position, so any
     * view a branch does not set keeps the state from its earlier binding. The branch is picked by
     * type, not by holder class. The cast inside each branch relies on onCreateViewHolder having
     * made the matching holder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Type 1 binds a FreeCourseBean. Name and class hour are written only when non-empty, so
        // an empty or null value leaves the text the recycled view already holds.
        if (type == 1) {
            final FaXianKCBean.FreeCourseBean bean = list.get(position);
            // Safe only because type 1 always inflates CourseViewHolder in onCreateViewHolder.
            // Changing that mapping without changing this branch would throw ClassCastException
            // here.
            CourseViewHolder viewHolder = (CourseViewHolder) holder;
            // The biaoqian container is hidden on every course row, for all three course types.
            viewHolder.biaoqian.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(bean.getName())) {
                viewHolder.tv_name.setText(bean.getName());
            }
            if (!TextUtils.isEmpty(bean.getClass_hour())) {
                viewHolder.time.setText(bean.getClass_hour());
            }
            if (!TextUtils.isEmpty(bean.getJia_ge())) {
                // This shows the price with the "¥" prefix, but only when the price is
                // non-empty. Otherwise the price view keeps its earlier text.
                viewHolder.price.setText("¥" + bean.getJia_ge());
            }
            // Tags fill the three tip views in order, and the first tag gates the others. If the
            // list is null or empty, or starts with an empty string, all three tips are hidden
            // even when later tags exist; for example, ["", "B"] shows nothing. With ["A", "B"],
            // tip1 shows A, tip2 shows B, and tip3 is hidden because the size is not above 2.
            if (bean.getType_str() != null && bean.getType_str().size() > 0 && !TextUtils.isEmpty(bean.getType_str().get(0))) {
                viewHolder.tv_tip1.setText(bean.getType_str().get(0));
                viewHolder.tv_tip1.setVisibility(View.VISIBLE);
                if (bean.getType_str().size() > 1 && !TextUtils.isEmpty(bean.getType_str().get(1))) {
                    viewHolder.tv_tip2.setText(bean.getType_str().get(1));
                    viewHolder.tv_tip2.setVisibility(View.VISIBLE);
                } else {
                    // Hiding tip3 here is not final, because the size > 2 check just below runs
                    // anyway. For example, ["A", "", "C"] ends with tip1 showing A, tip2 hidden
                    // and tip3 showing C.
                    viewHolder.tv_tip2.setVisibility(View.GONE);
                    viewHolder.tv_tip3.setVisibility(View.GONE);
                }
                if (bean.getType_str().size() > 2 && !TextUtils.isEmpty(bean.getType_str().get(2))) {
                    viewHolder.tv_tip3.setText(bean.getType_str().get(2));
                    viewHolder.tv_tip3.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_tip3.setVisibility(View.GONE);
                }
            } else {
                // Reached both for a null or empty tag list and for a list whose first tag is
                // empty.
                viewHolder.tv_tip1.setVisibility(View.GONE);
                viewHolder.tv_tip2.setVisibility(View.GONE);
                viewHolder.tv_tip3.setVisibility(View.GONE);
            }

            // At most five teacher slots exist. A list of 1 to 4 fills that many slots, and 5 or
            // more fills five; for example, 7 entries fill slots 1 to 5 and drop the last two. All
            // slots are hidden first, so an empty or null list shows none and slots past the count
            // stay hidden.
            viewHolder.img1.setVisibility(View.GONE);
            viewHolder.tv1.setVisibility(View.GONE);
            viewHolder.img2.setVisibility(View.GONE);
            viewHolder.tv2.setVisibility(View.GONE);
            viewHolder.img3.setVisibility(View.GONE);
            viewHolder.tv3.setVisibility(View.GONE);
            viewHolder.img4.setVisibility(View.GONE);
            viewHolder.tv4.setVisibility(View.GONE);
            viewHolder.img5.setVisibility(View.GONE);
            viewHolder.tv5.setVisibility(View.GONE);
            // A null teacher list skips every branch, so the reset above leaves all slots hidden.
            // Otherwise the size picks exactly one branch, and slot k is filled from entry k-1:
            // the picture through ImageLoader and the name through setText.
            if (bean.getMing_shi_id() != null) {
                if (bean.getMing_shi_id().size() == 1) {
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(0).getPic(), viewHolder.img1);
                    // Concatenating with the empty string turns the name into a String. A null
                    // name becomes the literal text null rather than throwing.
                    viewHolder.tv1.setText("" + bean.getMing_shi_id().get(0).getName());
                    viewHolder.img1.setVisibility(View.VISIBLE);
                    viewHolder.tv1.setVisibility(View.VISIBLE);
                } else if (bean.getMing_shi_id().size() == 2) {
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(0).getPic(), viewHolder.img1);
                    viewHolder.tv1.setText("" + bean.getMing_shi_id().get(0).getName());
                    if (bean.getMing_shi_id().get(1) != null && bean.getMing_shi_id().get(1).getPic() != null) {
                        ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(1).getPic(), viewHolder.img2);
                    }
                    if (bean.getMing_shi_id().get(1) != null && bean.getMing_shi_id().get(1).getName() != null) {
                        viewHolder.tv2.setText("" + bean.getMing_shi_id().get(1).getName());
                    }

                    viewHolder.img1.setVisibility(View.VISIBLE);
                    viewHolder.tv1.setVisibility(View.VISIBLE);
                    viewHolder.img2.setVisibility(View.VISIBLE);
                    viewHolder.tv2.setVisibility(View.VISIBLE);
                } else if (bean.getMing_shi_id().size() == 3) {
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(0).getPic(), viewHolder.img1);
                    viewHolder.tv1.setText("" + bean.getMing_shi_id().get(0).getName());
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(1).getPic(), viewHolder.img2);
                    viewHolder.tv2.setText("" + bean.getMing_shi_id().get(1).getName());
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(2).getPic(), viewHolder.img3);
                    viewHolder.tv3.setText("" + bean.getMing_shi_id().get(2).getName());

                    viewHolder.img1.setVisibility(View.VISIBLE);
                    viewHolder.tv1.setVisibility(View.VISIBLE);
                    viewHolder.img2.setVisibility(View.VISIBLE);
                    viewHolder.tv2.setVisibility(View.VISIBLE);
                    viewHolder.img3.setVisibility(View.VISIBLE);
                    viewHolder.tv3.setVisibility(View.VISIBLE);
                } else if (bean.getMing_shi_id().size() == 4) {
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(0).getPic(), viewHolder.img1);
                    viewHolder.tv1.setText("" + bean.getMing_shi_id().get(0).getName());
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(1).getPic(), viewHolder.img2);
                    viewHolder.tv2.setText("" + bean.getMing_shi_id().get(1).getName());
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(2).getPic(), viewHolder.img3);
                    viewHolder.tv3.setText("" + bean.getMing_shi_id().get(2).getName());
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(3).getPic(), viewHolder.img4);
                    viewHolder.tv4.setText("" + bean.getMing_shi_id().get(3).getName());

                    viewHolder.img1.setVisibility(View.VISIBLE);
                    viewHolder.tv1.setVisibility(View.VISIBLE);
                    viewHolder.img2.setVisibility(View.VISIBLE);
                    viewHolder.tv2.setVisibility(View.VISIBLE);
                    viewHolder.img3.setVisibility(View.VISIBLE);
                    viewHolder.tv3.setVisibility(View.VISIBLE);
                    viewHolder.img4.setVisibility(View.VISIBLE);
                    viewHolder.tv4.setVisibility(View.VISIBLE);
                } else if (bean.getMing_shi_id().size() >= 5) {
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(0).getPic(), viewHolder.img1);
                    viewHolder.tv1.setText("" + bean.getMing_shi_id().get(0).getName());
                    if (bean.getMing_shi_id().get(1) != null && bean.getMing_shi_id().get(1).getPic() != null) {
                        ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(1).getPic(), viewHolder.img2);
                    }
                    if (bean.getMing_shi_id().get(1) != null && bean.getMing_shi_id().get(1).getName() != null) {
                        viewHolder.tv2.setText("" + bean.getMing_shi_id().get(1).getName());
                    }
                    if (bean.getMing_shi_id().get(2) != null && bean.getMing_shi_id().get(2).getPic() != null) {
                        ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(2).getPic(), viewHolder.img3);
                    }
                    if (bean.getMing_shi_id().get(2) != null && bean.getMing_shi_id().get(2).getName() != null) {
                        viewHolder.tv3.setText("" + bean.getMing_shi_id().get(2).getName());
                    }
                    if (bean.getMing_shi_id().get(3) != null && bean.getMing_shi_id().get(3).getPic() != null) {
                        ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(3).getPic(), viewHolder.img4);
                    }
                    if (bean.getMing_shi_id().get(3) != null && bean.getMing_shi_id().get(3).getName() != null) {
                        viewHolder.tv4.setText("" + bean.getMing_shi_id().get(3).getName());
                    }
                    if (bean.getMing_shi_id().get(4) != null && bean.getMing_shi_id().get(4).getPic() != null) {
                        ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(4).getPic(), viewHolder.img5);
                    }
                    if (bean.getMing_shi_id().get(4) != null && bean.getMing_shi_id().get(4).getName() != null) {
                        viewHolder.tv5.setText("" + bean.getMing_shi_id().get(4).getName());
                    }

                    viewHolder.img1.setVisibility(View.VISIBLE);
                    viewHolder.tv1.setVisibility(View.VISIBLE);
                    viewHolder.img2.setVisibility(View.VISIBLE);
                    viewHolder.tv2.setVisibility(View.VISIBLE);
                    viewHolder.img3.setVisibility(View.VISIBLE);
                    viewHolder.tv3.setVisibility(View.VISIBLE);
                    viewHolder.img4.setVisibility(View.VISIBLE);
                    viewHolder.tv4.setVisibility(View.VISIBLE);
                    viewHolder.img5.setVisibility(View.VISIBLE);
                    viewHolder.tv5.setVisibility(View.VISIBLE);
                }
            }

            // setOnClickListener replaces the listener from any earlier binding, so a recycled row
            // opens the bean bound last. The lambda captures the final local bean, not the
            // position.
            viewHolder.rl.setOnClickListener(view -> {
                // is_wk_kc picks the target. Values of 1 or below, including 0 and negatives, open
                // ShopInfoForVideoActivity with the bean id under id. Values of 2 and above open
                // PreviewCurriculumActivity with the id under kecheng_id plus a sort string.
                if (bean.getIs_wk_kc() <= 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    MyApplication.openActivity(context, ShopInfoForVideoActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    // Type 1 rows send sort 1. The type 2 and type 3 listeners use the same keys
                    // but send 3 and 5.
                    bundle.putString("sort", "1");
                    bundle.putString("kecheng_id", bean.getId());
                    MyApplication.openActivity(context, PreviewCurriculumActivity.class, bundle);
                }
            });

        } else if (type == 2) {
            // position indexes list2 directly. getItemCount returns list2.size() for this type,
            // which keeps the index in range as long as the list is not changed without a refresh.
            final FaXianKCBean.MsCourseBean bean = list2.get(position);
            CourseViewHolder viewHolder = (CourseViewHolder) holder;
            viewHolder.biaoqian.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(bean.getName())) {
                viewHolder.tv_name.setText(bean.getName());
            }
            if (!TextUtils.isEmpty(bean.getClass_hour())) {
                viewHolder.time.setText(bean.getClass_hour());
            }
            if (!TextUtils.isEmpty(bean.getClass_hour())) {
                viewHolder.price.setText("¥" + bean.getJia_ge());
            }
            // Same tag rules as type 1: an empty first tag hides all three tips. Otherwise tip3 is
            // shown whenever the third tag is non-empty, whatever the second tag holds.
            if (bean.getType_str() != null && bean.getType_str().size() > 0 && !TextUtils.isEmpty(bean.getType_str().get(0))) {
                viewHolder.tv_tip1.setText(bean.getType_str().get(0));
                viewHolder.tv_tip1.setVisibility(View.VISIBLE);
                if (bean.getType_str().size() > 1 && !TextUtils.isEmpty(bean.getType_str().get(1))) {
                    viewHolder.tv_tip2.setText(bean.getType_str().get(1));
                    viewHolder.tv_tip2.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_tip2.setVisibility(View.GONE);
                    viewHolder.tv_tip3.setVisibility(View.GONE);
                }
                if (bean.getType_str().size() > 2 && !TextUtils.isEmpty(bean.getType_str().get(2))) {
                    viewHolder.tv_tip3.setText(bean.getType_str().get(2));
                    viewHolder.tv_tip3.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_tip3.setVisibility(View.GONE);
                }
            } else {
                viewHolder.tv_tip1.setVisibility(View.GONE);
                viewHolder.tv_tip2.setVisibility(View.GONE);
                viewHolder.tv_tip3.setVisibility(View.GONE);
            }
            // Each size branch writes and shows slots 1 to n, for n up to 5, and entries past the
            // fifth are ignored. A null list, or an empty one, matches no branch, so this binding
            // leaves the slot views untouched.
            if (bean.getMing_shi_id() != null) {
                if (bean.getMing_shi_id().size() == 1) {
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(0).getPic(), viewHolder.img1);
                    viewHolder.tv1.setText("" + bean.getMing_shi_id().get(0).getName());
                    viewHolder.img1.setVisibility(View.VISIBLE);
                    viewHolder.tv1.setVisibility(View.VISIBLE);
                } else if (bean.getMing_shi_id().size() == 2) {
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(0).getPic(), viewHolder.img1);
                    viewHolder.tv1.setText("" + bean.getMing_shi_id().get(0).getName());
                    if (bean.getMing_shi_id().get(1) != null && bean.getMing_shi_id().get(1).getPic() != null) {
                        ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(1).getPic(), viewHolder.img2);
                    }
                    if (bean.getMing_shi_id().get(1) != null && bean.getMing_shi_id().get(1).getName() != null) {
                        viewHolder.tv2.setText("" + bean.getMing_shi_id().get(1).getName());
                    }

                    viewHolder.img1.setVisibility(View.VISIBLE);
                    viewHolder.tv1.setVisibility(View.VISIBLE);
                    viewHolder.img2.setVisibility(View.VISIBLE);
                    viewHolder.tv2.setVisibility(View.VISIBLE);
                } else if (bean.getMing_shi_id().size() == 3) {
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(0).getPic(), viewHolder.img1);
                    viewHolder.tv1.setText("" + bean.getMing_shi_id().get(0).getName());
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(1).getPic(), viewHolder.img2);
                    viewHolder.tv2.setText("" + bean.getMing_shi_id().get(1).getName());
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(2).getPic(), viewHolder.img3);
                    viewHolder.tv3.setText("" + bean.getMing_shi_id().get(2).getName());

                    viewHolder.img1.setVisibility(View.VISIBLE);
                    viewHolder.tv1.setVisibility(View.VISIBLE);
                    viewHolder.img2.setVisibility(View.VISIBLE);
                    viewHolder.tv2.setVisibility(View.VISIBLE);
                    viewHolder.img3.setVisibility(View.VISIBLE);
                    viewHolder.tv3.setVisibility(View.VISIBLE);
                } else if (bean.getMing_shi_id().size() == 4) {
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(0).getPic(), viewHolder.img1);
                    viewHolder.tv1.setText("" + bean.getMing_shi_id().get(0).getName());
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(1).getPic(), viewHolder.img2);
                    viewHolder.tv2.setText("" + bean.getMing_shi_id().get(1).getName());
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(2).getPic(), viewHolder.img3);
                    viewHolder.tv3.setText("" + bean.getMing_shi_id().get(2).getName());
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(3).getPic(), viewHolder.img4);
                    viewHolder.tv4.setText("" + bean.getMing_shi_id().get(3).getName());

                    viewHolder.img1.setVisibility(View.VISIBLE);
                    viewHolder.tv1.setVisibility(View.VISIBLE);
                    viewHolder.img2.setVisibility(View.VISIBLE);
                    viewHolder.tv2.setVisibility(View.VISIBLE);
                    viewHolder.img3.setVisibility(View.VISIBLE);
                    viewHolder.tv3.setVisibility(View.VISIBLE);
                    viewHolder.img4.setVisibility(View.VISIBLE);
                    viewHolder.tv4.setVisibility(View.VISIBLE);
                } else if (bean.getMing_shi_id().size() >= 5) {
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(0).getPic(), viewHolder.img1);
                    viewHolder.tv1.setText("" + bean.getMing_shi_id().get(0).getName());
                    if (bean.getMing_shi_id().get(1) != null && bean.getMing_shi_id().get(1).getPic() != null) {
                        ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(1).getPic(), viewHolder.img2);
                    }
                    if (bean.getMing_shi_id().get(1) != null && bean.getMing_shi_id().get(1).getName() != null) {
                        viewHolder.tv2.setText("" + bean.getMing_shi_id().get(1).getName());
                    }
                    if (bean.getMing_shi_id().get(2) != null && bean.getMing_shi_id().get(2).getPic() != null) {
                        ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(2).getPic(), viewHolder.img3);
                    }
                    if (bean.getMing_shi_id().get(2) != null && bean.getMing_shi_id().get(2).getName() != null) {
                        viewHolder.tv3.setText("" + bean.getMing_shi_id().get(2).getName());
                    }
                    if (bean.getMing_shi_id().get(3) != null && bean.getMing_shi_id().get(3).getPic() != null) {
                        ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(3).getPic(), viewHolder.img4);
                    }
                    if (bean.getMing_shi_id().get(3) != null && bean.getMing_shi_id().get(3).getName() != null) {
                        viewHolder.tv4.setText("" + bean.getMing_shi_id().get(3).getName());
                    }
                    if (bean.getMing_shi_id().get(4) != null && bean.getMing_shi_id().get(4).getPic() != null) {
                        ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(4).getPic(), viewHolder.img5);
                    }
                    if (bean.getMing_shi_id().get(4) != null && bean.getMing_shi_id().get(4).getName() != null) {
                        viewHolder.tv5.setText("" + bean.getMing_shi_id().get(4).getName());
                    }

                    viewHolder.img1.setVisibility(View.VISIBLE);
                    viewHolder.tv1.setVisibility(View.VISIBLE);
                    viewHolder.img2.setVisibility(View.VISIBLE);
                    viewHolder.tv2.setVisibility(View.VISIBLE);
                    viewHolder.img3.setVisibility(View.VISIBLE);
                    viewHolder.tv3.setVisibility(View.VISIBLE);
                    viewHolder.img4.setVisibility(View.VISIBLE);
                    viewHolder.tv4.setVisibility(View.VISIBLE);
                    viewHolder.img5.setVisibility(View.VISIBLE);
                    viewHolder.tv5.setVisibility(View.VISIBLE);
                }
            }
            // Replaces any earlier listener on the row. An is_wk_kc value of 1 or below goes to
            // the video detail screen, and a value above 1 goes to the curriculum preview with
            // sort 3.
            viewHolder.rl.setOnClickListener(view -> {
                if (bean.getIs_wk_kc() <= 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    MyApplication.openActivity(context, ShopInfoForVideoActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("sort", "3");
                    bundle.putString("kecheng_id", bean.getId());
                    MyApplication.openActivity(context, PreviewCurriculumActivity.class, bundle);
                }
            });
        } else if (type == 3) {
            // Indexed by position in list3, whose size getItemCount reports for type 3.
            final FaXianKCBean.ShopWkBean bean = list3.get(position);
            CourseViewHolder viewHolder = (CourseViewHolder) holder;
            viewHolder.biaoqian.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(bean.getName())) {
                viewHolder.tv_name.setText(bean.getName());
            }
            if (!TextUtils.isEmpty(bean.getClass_hour())) {
                viewHolder.time.setText(bean.getClass_hour());
            }
            if (!TextUtils.isEmpty(bean.getClass_hour())) {
                viewHolder.price.setText("¥" + bean.getJia_ge());
            }
            if (bean.getType_str() != null && bean.getType_str().size() > 0 && !TextUtils.isEmpty(bean.getType_str().get(0))) {
                viewHolder.tv_tip1.setText(bean.getType_str().get(0));
                viewHolder.tv_tip1.setVisibility(View.VISIBLE);
                if (bean.getType_str().size() > 1 && !TextUtils.isEmpty(bean.getType_str().get(1))) {
                    viewHolder.tv_tip2.setText(bean.getType_str().get(1));
                    viewHolder.tv_tip2.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_tip2.setVisibility(View.GONE);
                    viewHolder.tv_tip3.setVisibility(View.GONE);
                }
                if (bean.getType_str().size() > 2 && !TextUtils.isEmpty(bean.getType_str().get(2))) {
                    viewHolder.tv_tip3.setText(bean.getType_str().get(2));
                    viewHolder.tv_tip3.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_tip3.setVisibility(View.GONE);
                }
            } else {
                viewHolder.tv_tip1.setVisibility(View.GONE);
                viewHolder.tv_tip2.setVisibility(View.GONE);
                viewHolder.tv_tip3.setVisibility(View.GONE);
            }
            // Slot filling mirrors type 2: the size picks one branch, slots 1 to n are written and
            // shown, and entries beyond the fifth are ignored.
            if (bean.getMing_shi_id() != null) {
                if (bean.getMing_shi_id().size() == 1) {
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(0).getPic(), viewHolder.img1);
                    viewHolder.tv1.setText("" + bean.getMing_shi_id().get(0).getName());
                    viewHolder.img1.setVisibility(View.VISIBLE);
                    viewHolder.tv1.setVisibility(View.VISIBLE);
                } else if (bean.getMing_shi_id().size() == 2) {
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(0).getPic(), viewHolder.img1);
                    viewHolder.tv1.setText("" + bean.getMing_shi_id().get(0).getName());
                    if (bean.getMing_shi_id().get(1) != null && bean.getMing_shi_id().get(1).getPic() != null) {
                        ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(1).getPic(), viewHolder.img2);
                    }
                    if (bean.getMing_shi_id().get(1) != null && bean.getMing_shi_id().get(1).getName() != null) {
                        viewHolder.tv2.setText("" + bean.getMing_shi_id().get(1).getName());
                    }

                    viewHolder.img1.setVisibility(View.VISIBLE);
                    viewHolder.tv1.setVisibility(View.VISIBLE);
                    viewHolder.img2.setVisibility(View.VISIBLE);
                    viewHolder.tv2.setVisibility(View.VISIBLE);
                } else if (bean.getMing_shi_id().size() == 3) {
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(0).getPic(), viewHolder.img1);
                    viewHolder.tv1.setText("" + bean.getMing_shi_id().get(0).getName());
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(1).getPic(), viewHolder.img2);
                    viewHolder.tv2.setText("" + bean.getMing_shi_id().get(1).getName());
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(2).getPic(), viewHolder.img3);
                    viewHolder.tv3.setText("" + bean.getMing_shi_id().get(2).getName());

                    viewHolder.img1.setVisibility(View.VISIBLE);
                    viewHolder.tv1.setVisibility(View.VISIBLE);
                    viewHolder.img2.setVisibility(View.VISIBLE);
                    viewHolder.tv2.setVisibility(View.VISIBLE);
                    viewHolder.img3.setVisibility(View.VISIBLE);
                    viewHolder.tv3.setVisibility(View.VISIBLE);
                } else if (bean.getMing_shi_id().size() == 4) {
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(0).getPic(), viewHolder.img1);
                    viewHolder.tv1.setText("" + bean.getMing_shi_id().get(0).getName());
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(1).getPic(), viewHolder.img2);
                    viewHolder.tv2.setText("" + bean.getMing_shi_id().get(1).getName());
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(2).getPic(), viewHolder.img3);
                    viewHolder.tv3.setText("" + bean.getMing_shi_id().get(2).getName());
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(3).getPic(), viewHolder.img4);
                    viewHolder.tv4.setText("" + bean.getMing_shi_id().get(3).getName());

                    viewHolder.img1.setVisibility(View.VISIBLE);
                    viewHolder.tv1.setVisibility(View.VISIBLE);
                    viewHolder.img2.setVisibility(View.VISIBLE);
                    viewHolder.tv2.setVisibility(View.VISIBLE);
                    viewHolder.img3.setVisibility(View.VISIBLE);
                    viewHolder.tv3.setVisibility(View.VISIBLE);
                    viewHolder.img4.setVisibility(View.VISIBLE);
                    viewHolder.tv4.setVisibility(View.VISIBLE);
                } else if (bean.getMing_shi_id().size() >= 5) {
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(0).getPic(), viewHolder.img1);
                    viewHolder.tv1.setText("" + bean.getMing_shi_id().get(0).getName());
                    if (bean.getMing_shi_id().get(1) != null && bean.getMing_shi_id().get(1).getPic() != null) {
                        ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(1).getPic(), viewHolder.img2);
                    }
                    if (bean.getMing_shi_id().get(1) != null && bean.getMing_shi_id().get(1).getName() != null) {
                        viewHolder.tv2.setText("" + bean.getMing_shi_id().get(1).getName());
                    }
                    if (bean.getMing_shi_id().get(2) != null && bean.getMing_shi_id().get(2).getPic() != null) {
                        ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(2).getPic(), viewHolder.img3);
                    }
                    if (bean.getMing_shi_id().get(2) != null && bean.getMing_shi_id().get(2).getName() != null) {
                        viewHolder.tv3.setText("" + bean.getMing_shi_id().get(2).getName());
                    }
                    if (bean.getMing_shi_id().get(3) != null && bean.getMing_shi_id().get(3).getPic() != null) {
                        ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(3).getPic(), viewHolder.img4);
                    }
                    if (bean.getMing_shi_id().get(3) != null && bean.getMing_shi_id().get(3).getName() != null) {
                        viewHolder.tv4.setText("" + bean.getMing_shi_id().get(3).getName());
                    }
                    if (bean.getMing_shi_id().get(4) != null && bean.getMing_shi_id().get(4).getPic() != null) {
                        ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(4).getPic(), viewHolder.img5);
                    }
                    if (bean.getMing_shi_id().get(4) != null && bean.getMing_shi_id().get(4).getName() != null) {
                        viewHolder.tv5.setText("" + bean.getMing_shi_id().get(4).getName());
                    }

                    viewHolder.img1.setVisibility(View.VISIBLE);
                    viewHolder.tv1.setVisibility(View.VISIBLE);
                    viewHolder.img2.setVisibility(View.VISIBLE);
                    viewHolder.tv2.setVisibility(View.VISIBLE);
                    viewHolder.img3.setVisibility(View.VISIBLE);
                    viewHolder.tv3.setVisibility(View.VISIBLE);
                    viewHolder.img4.setVisibility(View.VISIBLE);
                    viewHolder.tv4.setVisibility(View.VISIBLE);
                    viewHolder.img5.setVisibility(View.VISIBLE);
                    viewHolder.tv5.setVisibility(View.VISIBLE);
                }
            }
            // As for the other course types, an is_wk_kc value of 1 or below opens
            // ShopInfoForVideoActivity with the bean id under the key id.
            viewHolder.rl.setOnClickListener(view -> {
                if (bean.getIs_wk_kc() <= 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    MyApplication.openActivity(context, ShopInfoForVideoActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    // Type 3 is the only branch that sends sort 5.
                    bundle.putString("sort", "5");
                    bundle.putString("kecheng_id", bean.getId());
                    MyApplication.openActivity(context, PreviewCurriculumActivity.class, bundle);
                }
            });
        } else if (type == 4) {
            // The cast holds because onCreateViewHolder creates a ShopViewHolder for every type
            // outside 1 to 3.
            final FaXianKCBean.ShopBookBean bean = list4.get(position);
            ShopViewHolder shopViewHolder = (ShopViewHolder) holder;

            // An empty or null picture URL skips ImageLoader, so the image view keeps its current
            // drawable.
            if (!TextUtils.isEmpty(bean.getPic())) {
                ImageLoader.getInstance().displayImage(bean.getPic(), shopViewHolder.image);
            }
            if (!TextUtils.isEmpty(bean.getName())) {
                shopViewHolder.name.setText("" + bean.getName());
            }
            // The price prefix here is the fullwidth yen sign, a different character from the ¥
            // used on course rows, so searching for one will not find the other.
            if (!TextUtils.isEmpty(bean.getXian_price())) {
                shopViewHolder.tv_price.setText("￥" + bean.getXian_price());
            }
            // The yue_shou value is shown with a fixed suffix appended; for example, 12 becomes
            // 12人购买.
            if (!TextUtils.isEmpty(bean.getYue_shou())) {
                shopViewHolder.num.setText(bean.getYue_shou() + "人购买");
            }
            if (!TextUtils.isEmpty(bean.getDesc())) {
                shopViewHolder.desc.setText("" + bean.getDesc());
            }
            // Shows hanke only when course_id has two or more characters: "7" hides it and "15"
            // shows it. A null or empty course_id skips both branches and leaves the visibility as
            // the recycled view had it.
            if (!TextUtils.isEmpty(bean.getCourse_id())) {
                if (bean.getCourse_id().length() <= 1) {
                    shopViewHolder.hanke.setVisibility(View.GONE);
                } else {
                    shopViewHolder.hanke.setVisibility(View.VISIBLE);
                }
            }
            // Unlike the course rows, each tip here is checked on its own, so ["", "B"] leaves
            // tip1 blank and shows B in tip2. tip1 uses INVISIBLE, which keeps its layout space,
            // while tip2 and tip3 use GONE, which takes none.
            if (bean.getType_str() != null && bean.getType_str().size() > 0 && !TextUtils.isEmpty(bean.getType_str().get(0))) {
                shopViewHolder.tvTip1.setText(bean.getType_str().get(0));
                shopViewHolder.tvTip1.setVisibility(View.VISIBLE);
            } else {
                shopViewHolder.tvTip1.setVisibility(View.INVISIBLE);
            }
            // The null check on the tag list is repeated in each of the three conditions, so a
            // null list hides tip2 and tip3 without throwing.
            if (bean.getType_str() != null && bean.getType_str().size() > 1 && !TextUtils.isEmpty(bean.getType_str().get(1))) {
                shopViewHolder.tvTip2.setText(bean.getType_str().get(1));
                shopViewHolder.tvTip2.setVisibility(View.VISIBLE);
            } else {
                shopViewHolder.tvTip2.setVisibility(View.GONE);
            }
            if (bean.getType_str() != null && bean.getType_str().size() > 2 && !TextUtils.isEmpty(bean.getType_str().get(2))) {
                shopViewHolder.tvTip3.setText(bean.getType_str().get(2));
                shopViewHolder.tvTip3.setVisibility(View.VISIBLE);
            } else {
                shopViewHolder.tvTip3.setVisibility(View.GONE);
            }
            // The click target is the ll container. As on course rows, the listener is replaced on
            // each bind, and it opens ShopInfoActivity with the bean id under the key id.
            shopViewHolder.ll.setOnClickListener(view -> {
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                MyApplication.openActivity(context, ShopInfoActivity.class, bundle);
            });
        }

    }

    /**
     * Returns the size of the list matching type; for example, type 2 with a six-entry list2 gives
     * 6. The matching list must not be null, or size() throws NullPointerException.
     */
    @Override
    public int getItemCount() {
        int size = 0;
        // Any type outside 1 to 4 falls through every branch and keeps size at 0, so the
        // RecyclerView shows no rows.
        if (type == 1) {
            size = list.size();
        } else if (type == 2) {
            size = list2.size();
        } else if (type == 3) {
            size = list3.size();
        } else if (type == 4) {
            size = list4.size();
        }
        return size;
    }

    /**
     * Holds the course-row views found once in item_class_home: name, hour and price texts, three
     * tip texts, five picture-and-name pairs for teacher slots, the biaoqian container and the rl
     * layout that takes clicks. The fields are package-private, so onBindViewHolder reads them
     * directly. As a non-static inner class, each holder also keeps a reference to its adapter.
     */
    public class CourseViewHolder extends BaseViewHolder {

        TextView tv_name, time, tv_tip1, tv_tip2, tv_tip3;
        ImageView img1, img2, img3, img4, img5;
        TextView tv1, tv2, tv3, tv4, tv5, price;
        LinearLayout biaoqian;
        RelativeLayout rl;

        /**
         * Each findViewById runs once per inflated row rather than on every bind. An id absent
         * from the layout would leave its field null until onBindViewHolder uses it.
         */
        public CourseViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            time = itemView.findViewById(R.id.time);
            tv_tip1 = itemView.findViewById(R.id.tv_tip1);
            tv_tip2 = itemView.findViewById(R.id.tv_tip2);
            tv_tip3 = itemView.findViewById(R.id.tv_tip3);
            img1 = itemView.findViewById(R.id.img1);
            img2 = itemView.findViewById(R.id.img2);
            img3 = itemView.findViewById(R.id.img3);
            img4 = itemView.findViewById(R.id.img4);
            img5 = itemView.findViewById(R.id.img5);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            tv4 = itemView.findViewById(R.id.tv4);
            tv5 = itemView.findViewById(R.id.tv5);
            price = itemView.findViewById(R.id.price);
            biaoqian = itemView.findViewById(R.id.biaoqian);
            rl = itemView.findViewById(R.id.rl);
        }
    }


    /**
     * Holds the book-row views found once in item_fxlist_book: the image, name, price, count,
     * description and hanke views, three tips, and the ll container that takes clicks.
     */
    public class ShopViewHolder extends BaseViewHolder {
        ImageView image;
        TextView name, tv_price, tvTip1, num, desc, hanke, tvTip2, tvTip3;
        LinearLayout ll;

        public ShopViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            tv_price = itemView.findViewById(R.id.tv_price);
            // The tvTip fields bind to the ids tv_tip1 to tv_tip3, the same id names the course
            // holder uses. Each lookup stays within its own inflated row.
            tvTip1 = itemView.findViewById(R.id.tv_tip1);
            tvTip2 = itemView.findViewById(R.id.tv_tip2);
            tvTip3 = itemView.findViewById(R.id.tv_tip3);
            hanke = itemView.findViewById(R.id.hanke);
            num = itemView.findViewById(R.id.num);
            desc = itemView.findViewById(R.id.desc);
            ll = itemView.findViewById(R.id.ll);
        }
    }

}
