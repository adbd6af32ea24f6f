package com.brarera.shoppingguide.ui.widget.recycler;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarera.shoppingguide.model.RushBuyRoundBean;
import com.dataoke.shoppingguide.app403695.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal row of rounds (time above status); the selected round has a red background and
 * white text. A tap on a round is handed to the listener.
 */
public class RecyclerIndicatorView extends RecyclerView {

    public interface OnRoundClickListener {
        void onRoundClick(int position);
    }

    private final List<RushBuyRoundBean> rounds = new ArrayList<>();
    private OnRoundClickListener listener;
    private int selectedPosition;

    public RecyclerIndicatorView(Context context) {
        this(context, null);
    }

    public RecyclerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(new IndicatorAdapter());
    }

    public void setRounds(List<RushBuyRoundBean> list, OnRoundClickListener clickListener) {
        rounds.clear();
        rounds.addAll(list);
        listener = clickListener;
        getAdapter().notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        getAdapter().notifyDataSetChanged();
        scrollToPosition(position);
    }

    private class IndicatorAdapter extends Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recycler_indicator, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            RushBuyRoundBean round = rounds.get(position);
            boolean selected = position == selectedPosition;
            int textColor = ContextCompat.getColor(getContext(), selected ? R.color.color_white : R.color.color_text_dark);
            TextView tvRound = (TextView) holder.itemView.findViewById(R.id.tv_indicator_round);
            TextView tvStatus = (TextView) holder.itemView.findViewById(R.id.tv_indicator_status);
            tvRound.setText(round.getRound_show());
            tvRound.setTextColor(textColor);
            tvStatus.setText(round.getStatus_text());
            tvStatus.setTextColor(textColor);
            holder.itemView.setBackgroundResource(selected ? R.color.color_theme_red : R.color.color_white);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int clicked = holder.getAdapterPosition();
                    if (listener != null && clicked != NO_POSITION) {
                        listener.onRoundClick(clicked);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return rounds.size();
        }
    }
}
