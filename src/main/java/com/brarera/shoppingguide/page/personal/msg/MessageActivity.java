/*
 * Lists the current user's messages for today. BaseActivity runs initView before initData, so the
 * list adapter and the empty text exist before the request starts. The adapter reads the
 * activity's messages list directly, and the success handler replaces that list and notifies it.
 * Every failure reuses the empty text view to show a message instead of a separate error view.
 */
package com.brarera.shoppingguide.page.personal.msg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarera.shoppingguide.model.MessageBean;
import com.brarera.shoppingguide.network.ApiClient;
import com.brarera.shoppingguide.network.ApiResponse;
import com.brarera.shoppingguide.ui.activity.base.BaseActivity;
import com.brarera.shoppingguide.util.common.LogUtil;
import com.brarera.shoppingguide.util.common.LoginUtil;
import com.dataoke.shoppingguide.app403695.R;
import com.dtk.lib_net.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Today's messages of the logged-in user (r=msg/today), title and content each.
 */
public class MessageActivity extends BaseActivity {

    /**
     * The adapter's only data; it is changed only on the main thread and each change is followed
     * by notifyDataSetChanged.
     */
    private final List<MessageBean> messages = new ArrayList<>();
    private BaseAdapter adapter;
    /**
     * Shows either "no messages" or an error text; which one depends on the path that made it
     * visible.
     */
    private TextView tvMessageEmpty;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    protected void initIntentData() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_goods_list_title)).setText("今日消息");
        findViewById(R.id.linear_left_back).setOnClickListener(this);
        tvMessageEmpty = (TextView) findViewById(R.id.tv_message_empty);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return messages.size();
            }

            @Override
            public Object getItem(int position) {
                return messages.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Rows have no stable ids, so the position stands in as the id.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as is; both text fields are overwritten below, so no
                // old text survives.
                View item = convertView != null ? convertView
                        : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
                ((TextView) item.findViewById(R.id.tv_message_title)).setText(messages.get(position).getTitle());
                ((TextView) item.findViewById(R.id.tv_message_content)).setText(messages.get(position).getContent());
                return item;
            }
        };
        ((ListView) findViewById(R.id.list_message)).setAdapter(adapter);
    }

    @Override
    protected void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "msg/today");
        // The uid comes from LoginUtil without a login check here, so whatever it returns for a
        // logged-out user is sent.
        params.put("uid", LoginUtil.getUid(this));
        ApiClient.create(ApiClient.BASE_URL)
                .postMessages(HttpUtil.buildRequestParams(params, this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse<List<MessageBean>>>() {
                    @Override
                    public void accept(ApiResponse<List<MessageBean>> response) throws Exception {
                        // On failure the server's message goes into the empty text view and the
                        // list keeps whatever it already held.
                        if (response.getStatus() != 0 || response.getData() == null) {
                            tvMessageEmpty.setText(response.getMsg());
                            tvMessageEmpty.setVisibility(View.VISIBLE);
                            return;
                        }
                        // Clearing first makes each response replace the list instead of appending
                        // to it.
                        messages.clear();
                        messages.addAll(response.getData());
                        adapter.notifyDataSetChanged();
                        // A successful but empty response shows the empty text as set in the
                        // layout, unless an earlier failure already overwrote it.
                        tvMessageEmpty.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.error("MessageActivity-msg/today-->" + throwable);
                        tvMessageEmpty.setText("网络不给力，请稍后再试");
                        tvMessageEmpty.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.linear_left_back) {
            finish();
        }
    }
}
