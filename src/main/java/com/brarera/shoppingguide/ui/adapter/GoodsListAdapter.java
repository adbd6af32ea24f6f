/*
 * Holds the rows shown by the goods lists and the check state used in manage mode. Checks are kept
 * as a set of goods ids, not positions, so each bind restores a recycled row's check box from the
 * set. setData and setManageMode clear all checks. Check box taps update the set and call
 * onCheckChanged, while checkRows changes it in bulk and only refreshes the rows.
 */
package com.brarera.shoppingguide.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarera.shoppingguide.model.GoodsBean;
import com.bumptech.glide.Glide;
import com.dataoke.shoppingguide.app403695.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The goods list of every list page: picture, title, price beside the original price, sales.
 * Goods with valid == 0 are marked; in manage mode (the collect tab) each row has a check box.
 */
public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.GoodsViewHolder> {

    /**
     * Exposed as a live list through getData; changing it from outside needs a notify call to
     * reach the screen.
     */
    protected final List<GoodsBean> goodsList = new ArrayList<>();
    /**
     * Two goods with the same id share one check, and removing one also unchecks the other.
     */
    private final Set<String> checkedIds = new HashSet<>();
    private boolean manageMode;
    private Runnable onCheckChanged;

    public void setData(List<GoodsBean> list) {
        goodsList.clear();
        // Ids from an old list would not match the new rows, so the checks are dropped on every
        // new list.
        checkedIds.clear();
        if (list != null) {
            goodsList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<GoodsBean> getData() {
        return goodsList;
    }

    public void setManageMode(boolean manageMode) {
        this.manageMode = manageMode;
        // Entering or leaving manage mode always starts with nothing checked.
        checkedIds.clear();
        notifyDataSetChanged();
    }

    /**
     * The live set is returned, so callers see later checks without asking again.
     */
    public Set<String> getCheckedIds() {
        return checkedIds;
    }

    /** Checks or unchecks every row, or only the invalid ones. */
    public void checkRows(boolean invalidOnly, boolean checked) {
        // Example: rows with valid 1, 0, 0 and invalidOnly true check only the last two. The
        // onCheckChanged callback is not run here.
        for (GoodsBean goods : goodsList) {
            if (!invalidOnly || goods.getValid() == 0) {
                if (checked) {
                    checkedIds.add(goods.getId());
                } else {
                    checkedIds.remove(goods.getId());
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setOnCheckChanged(Runnable onCheckChanged) {
        this.onCheckChanged = onCheckChanged;
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods, parent, false);
        return new GoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder holder, int position) {
        final GoodsBean goods = goodsList.get(position);
        holder.checkbox.setVisibility(manageMode ? View.VISIBLE : View.GONE);
        // Holders are recycled, so the check state must be set on every bind from the set, never
        // left from the row's last use.
        holder.checkbox.setChecked(checkedIds.contains(goods.getId()));
        // A new listener each bind captures this row's goods, so a recycled box never updates an
        // older row's id.
        holder.checkbox.setOnClickListener(v -> {
            if (((CheckBox) v).isChecked()) {
                checkedIds.add(goods.getId());
            } else {
                checkedIds.remove(goods.getId());
            }
            if (onCheckChanged != null) {
                onCheckChanged.run();
            }
        });
        holder.tvInvalid.setVisibility(goods.getValid() == 0 ? View.VISIBLE : View.GONE);
        // An invalid row gets the marker and a picture faded to 0.4 alpha; valid rows are reset to
        // full alpha because holders are reused.
        holder.imgPic.setAlpha(goods.getValid() == 0 ? 0.4f : 1f);
        holder.tvTitle.setText(goods.getTitle());
        // Locale.US fixes the decimal point; a price of 9.9 reads "¥9.90".
        holder.tvPrice.setText(String.format(Locale.US, "¥%.2f", goods.getPrice()));
        holder.tvOriginalPrice.setText(String.format(Locale.US, "原价 ¥%.2f", goods.getOriginal_price()));
        holder.tvSales.setText("已售 " + goods.getSales());
        // The placeholder shows while the picture loads.
        Glide.with(holder.itemView.getContext()).load(goods.getPic())
                .placeholder(R.drawable.icon_placeholder).into(holder.imgPic);
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    public static class GoodsViewHolder extends RecyclerView.ViewHolder {
        final CheckBox checkbox;
        final TextView tvInvalid;
        final ImageView imgPic;
        final TextView tvTitle;
        final TextView tvPrice;
        final TextView tvOriginalPrice;
        final TextView tvSales;

        GoodsViewHolder(View itemView) {
            super(itemView);
            checkbox = (CheckBox) itemView.findViewById(R.id.checkbox_goods);
            tvInvalid = (TextView) itemView.findViewById(R.id.tv_goods_invalid);
            imgPic = (ImageView) itemView.findViewById(R.id.img_goods_pic);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_goods_title);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_goods_price);
            tvOriginalPrice = (TextView) itemView.findViewById(R.id.tv_goods_original_price);
            tvSales = (TextView) itemView.findViewById(R.id.tv_goods_sales);
        }
    }
}
