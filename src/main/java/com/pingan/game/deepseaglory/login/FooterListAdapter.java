/*
 * RecyclerView adapter that shows FooterItem entries as rows inflated from item_login_footer, each
 * with a name and an icon. Clicks on a row's content layout go to the optional
 * FooterItemClickListener with the item at the row's current position. The adapter keeps the
 * caller's list reference, and a null list gives zero rows.
 */
package com.pingan.game.deepseaglory.login;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.deepseaglory.yyh.R;
import com.pingan.game.deepseaglory.volley.VolleyLoadImage;

import java.util.List;

public class FooterListAdapter extends
		RecyclerView.Adapter<FooterListAdapter.FooterListHolder> {

	public static class FooterListHolder extends RecyclerView.ViewHolder {

		ImageView imageView;
		TextView nameView;
		LinearLayout contentLayout;

		public FooterListHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.image);
			nameView = (TextView) itemView.findViewById(R.id.name);
			// This id comes from a different R class than the two views above, so
			// item_login_footer must contain it.
			contentLayout = (LinearLayout) itemView
					.findViewById(com.appchina.sdk.R.id.ll_content);
		}

	}

	private Context context;
	private List<FooterItem> items;
	private FooterItemClickListener listener;

	public FooterListAdapter(Context context, List<FooterItem> items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public void onBindViewHolder(FooterListHolder holder, int position) {
		final FooterListHolder h = holder;
		FooterItem item = items.get(position);
		holder.nameView.setText(item.getName());
		// A resourceId of 0 selects loading imgUrl by URL; any other value is shown as a local
		// drawable.
		if (item.getResourceId() == 0) {
			VolleyLoadImage.setIconImage(context, holder.imageView, item.getImgUrl());
		} else {
			holder.imageView.setImageResource(item.getResourceId());
		}
		holder.contentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Position and listener are read at click time. A later setFooterItemClickListener
				// call still takes effect, and a row removed after binding reports NO_POSITION and
				// is ignored.
				if (listener != null && h.getAdapterPosition() != RecyclerView.NO_POSITION) {
					listener.itemClick(items.get(h.getAdapterPosition()));
				}
			}
		});
	}

	@Override
	public FooterListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_login_footer, parent, false);
		return new FooterListHolder(view);
	}

	public void setFooterItemClickListener(FooterItemClickListener listener) {
		this.listener = listener;
	}

	public interface FooterItemClickListener{

		void itemClick(FooterItem item);
	}
}
