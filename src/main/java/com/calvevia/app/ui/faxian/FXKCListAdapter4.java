/*
 * Binds a list of course beans to RecyclerView rows, one item_class_home row per bean.
 * onCreateViewHolder inflates the row, and CourseViewHolder looks up its views once.
 * onBindViewHolder then writes the text fields, up to three tags and up to five getMing_shi_id
 * slots (image plus name), and sets a click listener that opens one of two screens. Rows are
 * recycled, so each bind sets, clears or hides every view it may touch. Images load asynchronously
 * through the Universal Image Loader singleton.
 */
package com.calvevia.app.ui.faxian;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.FaXianKCBean;
import com.calvevia.app.ui.mail.ShopInfoForVideoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FXKCListAdapter4 extends RecyclerView.Adapter {

	/**
	 * Used both to inflate rows and as the starting point for the activities opened on click.
	 */
	private final Context context;
	private List<FaXianKCBean.ShopWkBean> list;
	private int type;

	/**
	 * list is kept by reference, not copied. getItemCount reads its size on every call, so the
	 * caller must notify the adapter after changing the list.
	 */
	public FXKCListAdapter4(Context context, List<FaXianKCBean.ShopWkBean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Every viewType gets the same layout. Passing false inflates against parent without
	 * attaching, which leaves RecyclerView to add the row. The holder is always a
	 * CourseViewHolder, which onBindViewHolder relies on when it casts.
	 */
	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_class_home, parent, false);
		return new CourseViewHolder(view);
	}

	/**
	 * Reads the bean at position straight from the shared list. The cast to CourseViewHolder holds
	 * because onCreateViewHolder only makes that type. Each view below is set, cleared or hidden
	 * on every call, because a recycled holder still shows the previous row's values.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		FaXianKCBean.ShopWkBean shopWkBean = list.get(position);
		CourseViewHolder courseViewHolder = (CourseViewHolder) holder;

		// Name, hours and price are written when the bean gives a non-empty value and cleared
		// otherwise. The price gets a "¥" prefix, so "99" shows as "¥99".
		if (!TextUtils.isEmpty(shopWkBean.getName())) {
			courseViewHolder.tv_name.setText(shopWkBean.getName());
		} else {
			courseViewHolder.tv_name.setText("");
		}
		if (!TextUtils.isEmpty(shopWkBean.getClass_hour())) {
			courseViewHolder.time.setText(shopWkBean.getClass_hour());
		} else {
			courseViewHolder.time.setText("");
		}
		if (!TextUtils.isEmpty(shopWkBean.getJia_ge())) {
			courseViewHolder.price.setText("¥" + shopWkBean.getJia_ge());
		} else {
			courseViewHolder.price.setText("");
		}


		// Tags come from the first three entries of getType_str. tip1 needs a non-empty first
		// entry. If that fails, all three tags are hidden whatever the later entries hold, so ["",
		// "A"] shows no tag.
		if (shopWkBean.getType_str() != null && shopWkBean.getType_str().size() > 0
				&& !TextUtils.isEmpty(shopWkBean.getType_str().get(0))) {
			courseViewHolder.tv_tip1.setText(shopWkBean.getType_str().get(0));
			courseViewHolder.tv_tip1.setVisibility(View.VISIBLE);
			if (shopWkBean.getType_str().size() > 1 && !TextUtils.isEmpty(shopWkBean.getType_str().get(1))) {
				courseViewHolder.tv_tip2.setText(shopWkBean.getType_str().get(1));
				courseViewHolder.tv_tip2.setVisibility(View.VISIBLE);
			} else {
				courseViewHolder.tv_tip2.setVisibility(View.GONE);
				courseViewHolder.tv_tip3.setVisibility(View.GONE);
			}
			// This check decides tip3 on its own, after the tip2 branch may already have hidden
			// it. So ["A", "", "C"] shows tip1 and tip3 but not tip2.
			if (shopWkBean.getType_str().size() > 2 && !TextUtils.isEmpty(shopWkBean.getType_str().get(2))) {
				courseViewHolder.tv_tip3.setText(shopWkBean.getType_str().get(2));
				courseViewHolder.tv_tip3.setVisibility(View.VISIBLE);
			} else {
				courseViewHolder.tv_tip3.setVisibility(View.GONE);
			}
		} else {
			courseViewHolder.tv_tip1.setVisibility(View.GONE);
			courseViewHolder.tv_tip2.setVisibility(View.GONE);
			courseViewHolder.tv_tip3.setVisibility(View.GONE);
		}
		// Slots are filled by list size. Exactly 1 to 4 members fill that many slots. 5 or more
		// fill all five and ignore the rest. A size of 0 or a null list leaves every slot hidden.
		ImageView[] imgs = {courseViewHolder.img1, courseViewHolder.img2, courseViewHolder.img3,
				courseViewHolder.img4, courseViewHolder.img5};
		// The two arrays are parallel: index i pairs img(i+1) with tv(i+1).
		TextView[] tvs = {courseViewHolder.tv1, courseViewHolder.tv2, courseViewHolder.tv3,
				courseViewHolder.tv4, courseViewHolder.tv5};
		// All five slots are reset before filling. cancelDisplayTask drops any image load still
		// pending for the recycled ImageView, so an earlier row's picture cannot land after this
		// bind. The drawable and text are then blanked and hidden, and the size branches below
		// only need to turn slots on.
		for (int i = 0; i < imgs.length; i++) {
			ImageLoader.getInstance().cancelDisplayTask(imgs[i]);
			imgs[i].setImageDrawable(null);
			imgs[i].setVisibility(View.GONE);
			tvs[i].setText("");
			tvs[i].setVisibility(View.GONE);
		}
		// Each branch fills slots 1..n from list indexes 0..n-1. Index 0 in every branch, and
		// every index in the size-3 and size-4 branches, is dereferenced without a null check, so
		// those entries must be non-null.
		if (shopWkBean.getMing_shi_id() != null) {
			if (shopWkBean.getMing_shi_id().size() == 1) {
				ImageLoader.getInstance().displayImage(shopWkBean.getMing_shi_id().get(0).getPic(), courseViewHolder.img1);
				courseViewHolder.tv1.setText("" + shopWkBean.getMing_shi_id().get(0).getName());
				courseViewHolder.img1.setVisibility(View.VISIBLE);
				courseViewHolder.tv1.setVisibility(View.VISIBLE);
			} else if (shopWkBean.getMing_shi_id().size() == 2) {
				ImageLoader.getInstance().displayImage(shopWkBean.getMing_shi_id().get(0).getPic(), courseViewHolder.img1);
				courseViewHolder.tv1.setText("" + shopWkBean.getMing_shi_id().get(0).getName());
				// In the two-member case only the second entry is null-checked. A null pic or name
				// leaves img2 or tv2 blank.
				if (shopWkBean.getMing_shi_id().get(1) != null && shopWkBean.getMing_shi_id().get(1).getPic() != null)
					ImageLoader.getInstance().displayImage(shopWkBean.getMing_shi_id().get(1).getPic(), courseViewHolder.img2);

				if (shopWkBean.getMing_shi_id().get(1) != null && shopWkBean.getMing_shi_id().get(1).getName() != null)
					courseViewHolder.tv2.setText("" + shopWkBean.getMing_shi_id().get(1).getName());

				// Both slots become visible even when the second entry's pic or name was skipped,
				// so the slot shows with a blank image or empty name.
				courseViewHolder.img1.setVisibility(View.VISIBLE);
				courseViewHolder.tv1.setVisibility(View.VISIBLE);
				courseViewHolder.img2.setVisibility(View.VISIBLE);
				courseViewHolder.tv2.setVisibility(View.VISIBLE);
			} else if (shopWkBean.getMing_shi_id().size() == 3) {
				ImageLoader.getInstance().displayImage(shopWkBean.getMing_shi_id().get(0).getPic(), courseViewHolder.img1);
				courseViewHolder.tv1.setText("" + shopWkBean.getMing_shi_id().get(0).getName());
				ImageLoader.getInstance().displayImage(shopWkBean.getMing_shi_id().get(1).getPic(), courseViewHolder.img2);
				courseViewHolder.tv2.setText("" + shopWkBean.getMing_shi_id().get(1).getName());
				ImageLoader.getInstance().displayImage(shopWkBean.getMing_shi_id().get(2).getPic(), courseViewHolder.img3);
				courseViewHolder.tv3.setText("" + shopWkBean.getMing_shi_id().get(2).getName());

				courseViewHolder.img1.setVisibility(View.VISIBLE);
				courseViewHolder.tv1.setVisibility(View.VISIBLE);
				courseViewHolder.img2.setVisibility(View.VISIBLE);
				courseViewHolder.tv2.setVisibility(View.VISIBLE);
				courseViewHolder.img3.setVisibility(View.VISIBLE);
				courseViewHolder.tv3.setVisibility(View.VISIBLE);
			} else if (shopWkBean.getMing_shi_id().size() == 4) {
				ImageLoader.getInstance().displayImage(shopWkBean.getMing_shi_id().get(0).getPic(), courseViewHolder.img1);
				courseViewHolder.tv1.setText("" + shopWkBean.getMing_shi_id().get(0).getName());
				ImageLoader.getInstance().displayImage(shopWkBean.getMing_shi_id().get(1).getPic(), courseViewHolder.img2);
				courseViewHolder.tv2.setText("" + shopWkBean.getMing_shi_id().get(1).getName());
				ImageLoader.getInstance().displayImage(shopWkBean.getMing_shi_id().get(2).getPic(), courseViewHolder.img3);
				courseViewHolder.tv3.setText("" + shopWkBean.getMing_shi_id().get(2).getName());
				ImageLoader.getInstance().displayImage(shopWkBean.getMing_shi_id().get(3).getPic(), courseViewHolder.img4);
				courseViewHolder.tv4.setText("" + shopWkBean.getMing_shi_id().get(3).getName());

				courseViewHolder.img1.setVisibility(View.VISIBLE);
				courseViewHolder.tv1.setVisibility(View.VISIBLE);
				courseViewHolder.img2.setVisibility(View.VISIBLE);
				courseViewHolder.tv2.setVisibility(View.VISIBLE);
				courseViewHolder.img3.setVisibility(View.VISIBLE);
				courseViewHolder.tv3.setVisibility(View.VISIBLE);
				courseViewHolder.img4.setVisibility(View.VISIBLE);
				courseViewHolder.tv4.setVisibility(View.VISIBLE);
			} else if (shopWkBean.getMing_shi_id().size() >= 5) {
				ImageLoader.getInstance().displayImage(shopWkBean.getMing_shi_id().get(0).getPic(), courseViewHolder.img1);
				courseViewHolder.tv1.setText("" + shopWkBean.getMing_shi_id().get(0).getName());


				if (shopWkBean.getMing_shi_id().get(1) != null && shopWkBean.getMing_shi_id().get(1).getPic() != null)
					ImageLoader.getInstance().displayImage(shopWkBean.getMing_shi_id().get(1).getPic(), courseViewHolder.img2);

				if (shopWkBean.getMing_shi_id().get(1) != null && shopWkBean.getMing_shi_id().get(1).getName() != null)
					courseViewHolder.tv2.setText("" + shopWkBean.getMing_shi_id().get(1).getName());

				if (shopWkBean.getMing_shi_id().get(2) != null && shopWkBean.getMing_shi_id().get(2).getPic() != null)
					ImageLoader.getInstance().displayImage(shopWkBean.getMing_shi_id().get(2).getPic(), courseViewHolder.img3);

				if (shopWkBean.getMing_shi_id().get(2) != null && shopWkBean.getMing_shi_id().get(2).getName() != null)
					courseViewHolder.tv3.setText("" + shopWkBean.getMing_shi_id().get(2).getName());

				if (shopWkBean.getMing_shi_id().get(3) != null && shopWkBean.getMing_shi_id().get(3).getPic() != null)
					ImageLoader.getInstance().displayImage(shopWkBean.getMing_shi_id().get(3).getPic(), courseViewHolder.img4);

				if (shopWkBean.getMing_shi_id().get(3) != null && shopWkBean.getMing_shi_id().get(3).getName() != null)
					courseViewHolder.tv4.setText("" + shopWkBean.getMing_shi_id().get(3).getName());

				if (shopWkBean.getMing_shi_id().get(4) != null && shopWkBean.getMing_shi_id().get(4).getPic() != null)
					ImageLoader.getInstance().displayImage(shopWkBean.getMing_shi_id().get(4).getPic(), courseViewHolder.img5);

				if (shopWkBean.getMing_shi_id().get(4) != null && shopWkBean.getMing_shi_id().get(4).getName() != null)
					courseViewHolder.tv5.setText("" + shopWkBean.getMing_shi_id().get(4).getName());

				courseViewHolder.img1.setVisibility(View.VISIBLE);
				courseViewHolder.tv1.setVisibility(View.VISIBLE);
				courseViewHolder.img2.setVisibility(View.VISIBLE);
				courseViewHolder.tv2.setVisibility(View.VISIBLE);
				courseViewHolder.img3.setVisibility(View.VISIBLE);
				courseViewHolder.tv3.setVisibility(View.VISIBLE);
				courseViewHolder.img4.setVisibility(View.VISIBLE);
				courseViewHolder.tv4.setVisibility(View.VISIBLE);
				courseViewHolder.img5.setVisibility(View.VISIBLE);
				courseViewHolder.tv5.setVisibility(View.VISIBLE);
			}

		}

		((CourseViewHolder) holder).rl.setOnClickListener(v -> {
			// is_wk_kc up to 1 opens the video shop page, anything higher the curriculum preview
			if (shopWkBean.getIs_wk_kc() <= 1) {
				// The video shop path passes the bean id under the key "id".
				Bundle bundle = new Bundle();
				bundle.putString("id", shopWkBean.getId());
				MyApplication.openActivity(context, ShopInfoForVideoActivity.class, bundle);
			} else {
				// The preview path sends the same id under "kecheng_id", together with a fixed
				// "sort" string of "5".
				Bundle bundle = new Bundle();
				bundle.putString("sort", "5");
				bundle.putString("kecheng_id", shopWkBean.getId());
				MyApplication.openActivity(context, PreviewCurriculumActivity.class, bundle);
			}
		});

	}

	@Override
	public int getItemCount() {
		// list must be non-null; the constructor does not check it.
		return list.size();
	}


	/**
	 * Caches the row's views once at creation, so binding makes no findViewById calls. Each id
	 * must exist in item_class_home. Otherwise findViewById returns null for that field and the
	 * first bind that touches it fails.
	 */
	public class CourseViewHolder extends BaseViewHolder {
		TextView tv_name, time, tv_tip1, tv_tip2, tv_tip3, price;
		ImageView img1, img2, img3, img4, img5;
		TextView tv1, tv2, tv3, tv4, tv5;
		RelativeLayout rl;

		public CourseViewHolder(View itemView) {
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
			rl = itemView.findViewById(R.id.rl);
		}

	}
}
