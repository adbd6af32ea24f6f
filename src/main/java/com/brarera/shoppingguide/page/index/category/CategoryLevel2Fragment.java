/*
 * Shows one level-1 category's name and its level-2 children as a grid of name-and-image cells.
 * newInstance packs the whole category, children included, into the fragment arguments. initView
 * unpacks it after the layout is inflated, so the page can be rebuilt from its Bundle alone.
 */
package com.brarera.shoppingguide.page.index.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarera.shoppingguide.page.index.category.bean.CategoryLevel1;
import com.brarera.shoppingguide.page.index.category.bean.CategoryLevel2;
import com.brarera.shoppingguide.ui.fragment.base.BaseFragment;
import com.brarera.shoppingguide.ui.widget.MyGridView;
import com.bumptech.glide.Glide;
import com.dataoke.shoppingguide.app403695.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the Category tab: one level-1 category's name and its level-2 categories in a grid.
 */
public class CategoryLevel2Fragment extends BaseFragment {

    public static CategoryLevel2Fragment newInstance(CategoryLevel1 category) {
        Bundle args = new Bundle();
        // initView reads this same key. CategoryLevel1 and CategoryLevel2 are both Serializable,
        // so the child list travels with it.
        args.putSerializable("category_level1", category);
        CategoryLevel2Fragment fragment = new CategoryLevel2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_category_level2, container, false);
    }

    @Override
    protected void initView() {
        // Requires the fragment to have been made by newInstance; otherwise there are no arguments
        // to read here.
        CategoryLevel1 category = (CategoryLevel1) getArguments().getSerializable("category_level1");
        ((TextView) rootView.findViewById(R.id.tv_category_level1_name)).setText(category.getName());
        // A category without children gives an empty grid instead of failing in getCount.
        final List<CategoryLevel2> children = category.getChildren() != null
                ? category.getChildren() : new ArrayList<CategoryLevel2>();
        MyGridView grid = (MyGridView) rootView.findViewById(R.id.grid_category_level2);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return children.size();
            }

            @Override
            public Object getItem(int position) {
                return children.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses convertView when the grid passes one. Name and image are both set on
                // every call, so a reused cell never shows its previous item.
                View item = convertView != null ? convertView
                        : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_level2, parent, false);
                CategoryLevel2 level2 = children.get(position);
                ((TextView) item.findViewById(R.id.tv_category_level2_name)).setText(level2.getName());
                // Glide shows the placeholder until the image arrives.
                Glide.with(parent.getContext())
                        .load(level2.getImage())
                        .placeholder(R.drawable.icon_placeholder)
                        .into((ImageView) item.findViewById(R.id.img_category_level2));
                return item;
            }
        });
    }

    /**
     * The page keeps nothing that depends on an intent, so there is nothing to do here.
     */
    @Override
    public void onNewIntent(Intent intent) {

    }
}
