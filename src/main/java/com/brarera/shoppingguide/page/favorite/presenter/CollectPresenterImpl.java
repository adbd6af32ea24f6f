/*
 * Drives the collect tab around one GoodsListAdapter. requestData shows a not-login view or
 * fetches the user's collect list into the adapter, and the manage bar toggles a mode in which
 * rows can be checked and deleted. manageMode, the adapter's checked ids and the two check boxes
 * stay in step through showCounts, which runs after every change to data, mode or checks. A delete
 * that succeeds leaves manage mode and reloads the list with 70001.
 */
package com.brarera.shoppingguide.page.favorite.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.brarera.shoppingguide.model.GoodsBean;
import com.brarera.shoppingguide.network.ApiClient;
import com.brarera.shoppingguide.page.favorite.CollectView;
import com.brarera.shoppingguide.page.personal.login.UserLoginActivity;
import com.brarera.shoppingguide.ui.adapter.GoodsListAdapter;
import com.brarera.shoppingguide.util.common.LogUtil;
import com.brarera.shoppingguide.util.common.LoginUtil;
import com.brarera.shoppingguide.util.recycler.SpaceItemDecoration;
import com.dataoke.shoppingguide.app403695.R;
import com.dtk.lib_net.util.HttpUtil;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The collect tab: r=collect/list of the logged-in user, manage mode with check boxes, r=collect/delete.
 */
public class CollectPresenterImpl implements CollectPresenter {

    private final CollectView view;
    private final GoodsListAdapter adapter = new GoodsListAdapter();
    /**
     * Mirrors the adapter's mode, so each manage-bar click can flip it.
     */
    private boolean manageMode;

    public CollectPresenterImpl(CollectView view) {
        this.view = view;
    }

    @Override
    public void init() {
        Activity activity = view.getActivityContext();
        view.getRecyclerGoodsList().setLayoutManager(new LinearLayoutManager(activity));
        view.getRecyclerGoodsList().addItemDecoration(new SpaceItemDecoration(activity, SpaceItemDecoration.TYPE_LIST, 5));
        view.getRecyclerGoodsList().setAdapter(adapter);
        // The adapter calls back when a row's check changes, so counts and boxes follow single
        // rows too.
        adapter.setOnCheckChanged(this::showCounts);
        view.getLinearCollectManage().setOnClickListener(v -> setManageMode(!manageMode));
        // A CheckBox has already toggled when its click listener runs, so isChecked() is the new
        // state. The first argument false means all rows, and true means only the invalid ones.
        view.getCheckboxCollectAll().setOnClickListener(v -> checkRows(false, view.getCheckboxCollectAll().isChecked()));
        view.getCheckboxCollectInvalid().setOnClickListener(v -> checkRows(true, view.getCheckboxCollectInvalid().isChecked()));
        view.getLinearCollectDelete().setOnClickListener(v -> delete());
        // A reload after an error uses 70002, which shows the loading view again.
        view.getBtnErrorReload().setOnClickListener(v -> requestData(70002));
        view.getLinearNotLogin().findViewById(R.id.btn_to_login).setOnClickListener(v ->
                v.getContext().startActivity(new Intent(v.getContext(), UserLoginActivity.class)));
    }

    @Override
    public void requestData(int type) {
        Activity activity = view.getActivityContext();
        // Login is checked again on every request, so the tab follows a login or logout since the
        // last load.
        boolean login = LoginUtil.isLogin(activity);
        view.getLinearNotLogin().setVisibility(login ? View.GONE : View.VISIBLE);
        view.getLinearCollectManage().setVisibility(login ? View.VISIBLE : View.GONE);
        view.getLinearErrorReload().setVisibility(View.GONE);
        // When logged out, it leaves manage mode, empties the list, hides both progress views and
        // stops without a request.
        if (!login) {
            setManageMode(false);
            adapter.setData(null);
            view.getLinearLoading().setVisibility(View.GONE);
            view.getSwipeToLoadLayout().setRefreshing(false);
            return;
        }
        // Only 70002 shows the loading view, and a 70001 refresh leaves progress to the swipe
        // layout.
        if (type == 70002) {
            view.getTvLoadingMessage().setText("正在加载...");
            view.getLinearLoading().setVisibility(View.VISIBLE);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "collect/list");
        params.put("uid", LoginUtil.getUid(activity));
        ApiClient.create(ApiClient.BASE_URL)
                .postGoodsList(HttpUtil.buildRequestParams(params, activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A null list view drops the answer before any other view is read.
                    if (view.getRecyclerGoodsList() == null) {
                        return;
                    }
                    // A nonzero status goes through showError like a network failure, with the
                    // server's msg logged.
                    if (response.getStatus() != 0) {
                        showError(response.getMsg());
                        return;
                    }
                    view.getLinearLoading().setVisibility(View.GONE);
                    view.getSwipeToLoadLayout().setRefreshing(false);
                    // setData comes before showCounts so the numbers and boxes describe the new
                    // rows. Four rows, one with valid 0, show all 4 and invalid 1.
                    adapter.setData(response.getData().getList());
                    showCounts();
                }, throwable -> showError(throwable.toString()));
    }

    /**
     * Shared by the status and network failures. It hides loading and refresh and shows the reload
     * view, but leaves the list's current rows in place.
     */
    private void showError(String msg) {
        LogUtil.error("CollectPresenterImpl-collect/list-->" + msg);
        if (view.getRecyclerGoodsList() != null) {
            view.getLinearLoading().setVisibility(View.GONE);
            view.getSwipeToLoadLayout().setRefreshing(false);
            view.getLinearErrorReload().setVisibility(View.VISIBLE);
        }
    }

    /**
     * The single place the mode changes. It relabels the manage text, shows the all/invalid bar
     * only when on, tells the adapter and recounts.
     */
    private void setManageMode(boolean on) {
        manageMode = on;
        view.getTvCollectManage().setText(on ? "完成" : "管理");
        view.getLinearAllBase().setVisibility(on ? View.VISIBLE : View.GONE);
        adapter.setManageMode(on);
        showCounts();
    }

    /**
     * Checks or unchecks the rows in the adapter, then recounts, since the boxes' state is derived
     * from the rows.
     */
    private void checkRows(boolean invalidOnly, boolean checked) {
        adapter.checkRows(invalidOnly, checked);
        showCounts();
    }

    /** "全选 (N)" counts all rows, "失效 (N)" the invalid ones; the boxes follow the checked rows. */
    private void showCounts() {
        // invalidChecked starts true and is ANDed per invalid row, so it stays true only if every
        // invalid row is checked. With no invalid rows, the invalid > 0 test below keeps the box
        // unchecked.
        int invalid = 0;
        boolean invalidChecked = true;
        for (GoodsBean goods : adapter.getData()) {
            if (goods.getValid() == 0) {
                invalid++;
                invalidChecked &= adapter.getCheckedIds().contains(goods.getId());
            }
        }
        int all = adapter.getItemCount();
        view.getTvCollectAllNum().setText(String.valueOf(all));
        view.getTvCollectInvalidNum().setText(String.valueOf(invalid));
        // The all box is checked only when the checked-id count equals the row count and there is
        // at least one row. 3 checked of 4 rows leaves it unchecked, and an empty list never
        // checks it.
        view.getCheckboxCollectAll().setChecked(all > 0 && adapter.getCheckedIds().size() == all);
        view.getCheckboxCollectInvalid().setChecked(invalid > 0 && invalidChecked);
    }

    private void delete() {
        final Activity activity = view.getActivityContext();
        // With nothing checked it shows a toast and sends no request.
        if (adapter.getCheckedIds().isEmpty()) {
            Toast.makeText(activity, "请选择要删除的商品", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "collect/delete");
        params.put("uid", LoginUtil.getUid(activity));
        // Checked ids go as one comma-joined field, for example ids "12,15".
        params.put("ids", TextUtils.join(",", adapter.getCheckedIds()));
        ApiClient.create(ApiClient.BASE_URL)
                .postIds(HttpUtil.buildRequestParams(params, activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A rejected delete shows the server's msg and keeps manage mode and the
                    // checks, so the user can retry.
                    if (response.getStatus() != 0) {
                        Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
                    } else if (view.getRecyclerGoodsList() != null) {
                        // On success it leaves manage mode first, then reloads with 70001, so the
                        // list returns without the loading view.
                        setManageMode(false);
                        requestData(70001);
                    }
                }, throwable -> Toast.makeText(activity, "删除失败，请重试", Toast.LENGTH_SHORT).show());
    }
}
