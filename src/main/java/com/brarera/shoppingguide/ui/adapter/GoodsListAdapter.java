package com.brarera.shoppingguide.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarera.shoppingguide.model.GoodsBean;
import com.bumptech.glide.Glide;
import com.dataoke.shoppingguide.app403695.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The goods list of every list page: picture, title, price beside the original price, sales.
 */
public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.GoodsViewHolder> {

    protected final List<GoodsBean> goodsList = new ArrayList<>();

    public void setData(List<GoodsBean> list) {
        goodsList.clear();
        if (list != null) {
            goodsList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<GoodsBean> getData() {
        return goodsList;
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods, parent, false);
        return new GoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder holder, int position) {
        GoodsBean goods = goodsList.get(position);
        holder.tvTitle.setText(goods.getTitle());
        holder.tvPrice.setText(String.format(Locale.US, "¥%.2f", goods.getPrice()));
        holder.tvOriginalPrice.setText(String.format(Locale.US, "原价 ¥%.2f", goods.getOriginal_price()));
        holder.tvSales.setText("已售 " + goods.getSales());
        Glide.with(holder.itemView.getContext()).load(goods.getPic())
                .placeholder(R.drawable.icon_placeholder).into(holder.imgPic);
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    public static class GoodsViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgPic;
        final TextView tvTitle;
        final TextView tvPrice;
        final TextView tvOriginalPrice;
        final TextView tvSales;

        GoodsViewHolder(View itemView) {
            super(itemView);
            imgPic = (ImageView) itemView.findViewById(R.id.img_goods_pic);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_goods_title);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_goods_price);
            tvOriginalPrice = (TextView) itemView.findViewById(R.id.tv_goods_original_price);
            tvSales = (TextView) itemView.findViewById(R.id.tv_goods_sales);
        }
    }
}
