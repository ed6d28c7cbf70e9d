/*
 * Binds a list of book beans to RecyclerView rows inflated from item_fxlist_book, showing a cover,
 * name, price, buyer count, description, up to three tags and a hanke marker. onCreateViewHolder
 * builds a ShopViewHolder that looks up the views once. onBindViewHolder fills them from the bean
 * at the row's position, and a tap on the row opens ShopInfoActivity with the bean's id. The list
 * is kept by reference, so the caller must notify the adapter after changing it.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.FaXianKCBean;
import com.calvevia.app.ui.mail.ShopInfoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FXKCListAdapter5 extends RecyclerView.Adapter {

	private final Context context;
	private List<FaXianKCBean.ShopBookBean> list;
	private int type;

	public FXKCListAdapter5(Context context, List<FaXianKCBean.ShopBookBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_fxlist_book, parent, false);
		return new ShopViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		FaXianKCBean.ShopBookBean shopBookBean = list.get(position);
		ShopViewHolder shopViewHolder = (ShopViewHolder) holder;
		// An empty pic cancels any pending load for this recycled ImageView and clears it. The
		// previous row's cover then neither stays on screen nor arrives late.
		if (!TextUtils.isEmpty(shopBookBean.getPic())) {
			ImageLoader.getInstance().displayImage(shopBookBean.getPic(), shopViewHolder.image);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(shopViewHolder.image);
			shopViewHolder.image.setImageDrawable(null);
		}
		if (!TextUtils.isEmpty(shopBookBean.getName())) {
			shopViewHolder.name.setText("" + shopBookBean.getName());
		} else {
			shopViewHolder.name.setText("");
		}
		// The price gets a full-width "￥" prefix and the buyer count a "人购买" suffix, so "25" and
		// "130" show as "￥25" and "130人购买".
		if (!TextUtils.isEmpty(shopBookBean.getXian_price())) {
			shopViewHolder.tv_price.setText("￥" + shopBookBean.getXian_price());
		} else {
			shopViewHolder.tv_price.setText("");
		}
		if (!TextUtils.isEmpty(shopBookBean.getYue_shou())) {
			shopViewHolder.num.setText(shopBookBean.getYue_shou() + "人购买");
		} else {
			shopViewHolder.num.setText("");
		}
		if (!TextUtils.isEmpty(shopBookBean.getDesc())) {
			shopViewHolder.desc.setText("" + shopBookBean.getDesc());
		} else {
			shopViewHolder.desc.setText("");
		}
		// hanke is shown only when course_id has two or more characters; one character hides it
		// but keeps its space. A null or empty course_id skips both branches, so the recycled view
		// keeps whatever visibility its last bind gave it.
		if (!TextUtils.isEmpty(shopBookBean.getCourse_id())) {
			if (shopBookBean.getCourse_id().length() <= 1) {
				shopViewHolder.hanke.setVisibility(View.INVISIBLE);
			} else {
				shopViewHolder.hanke.setVisibility(View.VISIBLE);
			}
		}


		// Each tag is checked on its own against its index in getType_str, so ["", "A"] shows tip2
		// alone. tip1 turns INVISIBLE and keeps its space, while tip2 and tip3 turn GONE and
		// collapse.
		if (shopBookBean.getType_str() != null && shopBookBean.getType_str().size() > 0
				&& !TextUtils.isEmpty(shopBookBean.getType_str().get(0))) {
			shopViewHolder.tvTip1.setText(shopBookBean.getType_str().get(0));
			shopViewHolder.tvTip1.setVisibility(View.VISIBLE);
		} else {
			shopViewHolder.tvTip1.setVisibility(View.INVISIBLE);
		}

		if (shopBookBean.getType_str() != null && shopBookBean.getType_str().size() > 1
				&& !TextUtils.isEmpty(shopBookBean.getType_str().get(1))) {
			shopViewHolder.tvTip2.setText(shopBookBean.getType_str().get(1));
			shopViewHolder.tvTip2.setVisibility(View.VISIBLE);
		} else {
			shopViewHolder.tvTip2.setVisibility(View.GONE);
		}

		if (shopBookBean.getType_str() != null && shopBookBean.getType_str().size() > 2
				&& !TextUtils.isEmpty(shopBookBean.getType_str().get(2))) {
			shopViewHolder.tvTip3.setText(shopBookBean.getType_str().get(2));
			shopViewHolder.tvTip3.setVisibility(View.VISIBLE);
		} else {
			shopViewHolder.tvTip3.setVisibility(View.GONE);
		}

		// A new listener is set on every bind. It replaces the one from the row's earlier bean and
		// captures this bean's id.
		shopViewHolder.ll.setOnClickListener(v -> {
			Bundle bundle = new Bundle();
			bundle.putString("id", shopBookBean.getId());
			MyApplication.openActivity(context, ShopInfoActivity.class, bundle);
		});
	}

	@Override
	public int getItemCount() {
		return list.size();
	}


	/**
	 * Holds the row's views, found once at creation. Each id must exist in item_fxlist_book for
	 * its field to be non-null.
	 */
	public class ShopViewHolder extends BaseViewHolder {
		ImageView image;
		TextView name, tv_price, tvTip1, tvTip2, tvTip3, num, desc, hanke;
		LinearLayout ll;

		public ShopViewHolder(View itemView) {
			super(itemView);
			image = itemView.findViewById(R.id.image);
			name = itemView.findViewById(R.id.name);
			tv_price = itemView.findViewById(R.id.tv_price);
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
