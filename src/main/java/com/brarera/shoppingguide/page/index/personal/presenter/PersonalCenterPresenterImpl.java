/*
 * Drives the personal tab: the user header and the points block both come from r=user/info, and
 * three module grids plus an optional activity banner come from r=personal/modules. init() must
 * run first, since it binds each grid to its adapter and sets click listeners that read configAct
 * and the adapters' items, which refreshModules later fills. Requests run on an io thread and
 * replies are applied on the main thread; a null login text view is taken as the view being gone,
 * and the reply is then dropped. Failures are only logged.
 */
package com.brarera.shoppingguide.page.index.personal.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarera.shoppingguide.model.ItemBean;
import com.brarera.shoppingguide.model.PersonalModulesBean;
import com.brarera.shoppingguide.model.UserBean;
import com.brarera.shoppingguide.network.ApiClient;
import com.brarera.shoppingguide.page.index.personal.PersonalCenterView;
import com.brarera.shoppingguide.page.personal.login.UserLoginActivity;
import com.brarera.shoppingguide.page.point.SignInActivity;
import com.brarera.shoppingguide.ui.widget.MyGridView;
import com.brarera.shoppingguide.util.common.LogUtil;
import com.brarera.shoppingguide.util.common.LoginUtil;
import com.brarera.shoppingguide.util.intent.JumpNavigator;
import com.bumptech.glide.Glide;
import com.dataoke.shoppingguide.app403695.R;
import com.dtk.lib_net.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The personal tab: user (r=user/info), points and sign remind, and the modules (r=personal/modules).
 */
public class PersonalCenterPresenterImpl implements PersonalCenterPresenter {

    private final PersonalCenterView view;
    /**
     * One adapter per grid, kept for the presenter's lifetime; showGrid refills them in place.
     */
    private final ModuleAdapter tkToolsAdapter = new ModuleAdapter();
    private final ModuleAdapter activitiesAdapter = new ModuleAdapter();
    private final ModuleAdapter toolsAdapter = new ModuleAdapter();
    /**
     * Banner item from the last modules reply, read by the banner's click listener; null until
     * then or when the reply has none.
     */
    private ItemBean configAct;

    public PersonalCenterPresenterImpl(PersonalCenterView view) {
        this.view = view;
    }

    @Override
    public void init() {
        // When logged in the text shows the nickname, and a tap does nothing.
        view.getTvPersonalLoginRegister().setOnClickListener(v -> {
            if (!LoginUtil.isLogin(v.getContext())) {
                start(v.getContext(), UserLoginActivity.class);
            }
        });
        // Sign-in goes to the login screen first when logged out.
        view.getLinearPersonalSignIn().setOnClickListener(v -> start(v.getContext(),
                LoginUtil.isLogin(v.getContext()) ? SignInActivity.class : UserLoginActivity.class));
        view.getImgPersonalCenterConfigAct().setOnClickListener(v -> {
            if (configAct != null && configAct.getJump() != null) {
                JumpNavigator.jump(v.getContext(), configAct.getJump());
            }
        });
        initGrid(view.getGridPersonalCenterTkTools(), tkToolsAdapter);
        initGrid(view.getGridPersonalCenterActivity(), activitiesAdapter);
        initGrid(view.getGridPersonalCenterTools(), toolsAdapter);
    }

    private void initGrid(MyGridView grid, ModuleAdapter adapter) {
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, v, position, id) -> {
            ItemBean item = adapter.getItem(position);
            // Items without a jump are shown but ignore taps.
            if (item.getJump() != null) {
                JumpNavigator.jump(v.getContext(), item.getJump());
            }
        });
    }

    private static void start(Context context, Class<?> screen) {
        context.startActivity(new Intent(context, screen));
    }

    @Override
    public void refreshUserInfo() {
        loadUser(true);
    }

    @Override
    public void refreshPointInfo() {
        // Same request as refreshUserInfo, but only the points and sign-in part is updated.
        loadUser(false);
    }

    /** Shows the user part or the point part from r=user/info; logged out shows the logged-out state. */
    private void loadUser(boolean userPart) {
        Activity activity = view.getHostActivity();
        // Logged out needs no request: show with a null user renders the logged-out state at once.
        if (!LoginUtil.isLogin(activity)) {
            show(userPart, null);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "user/info");
        params.put("uid", LoginUtil.getUid(activity));
        ApiClient.create(ApiClient.BASE_URL)
                .postUser(HttpUtil.buildRequestParams(params, activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A status other than 0 leaves the view untouched.
                    if (response.getStatus() == 0 && view.getTvPersonalLoginRegister() != null) {
                        show(userPart, response.getData());
                    }
                }, throwable -> LogUtil.error("PersonalCenterPresenterImpl-user/info-->" + throwable));
    }

    private void show(boolean userPart, UserBean user) {
        if (userPart) {
            // Logged out shows the fixed login/register label and loads a null avatar.
            view.getTvPersonalLoginRegister().setText(user == null ? "登录/注册" : user.getNickname());
            ImageView logo = view.getImgPersonalUserLogo();
            Glide.with(logo.getContext()).load(user == null ? null : user.getAvatar())
                    .placeholder(R.drawable.icon_placeholder).into(logo);
            return;
        }
        view.getLinearPersonalPointInfo().setVisibility(user == null ? View.GONE : View.VISIBLE);
        // Only signed_today == 1 counts as signed; for example, sign_days 5 gives the text
        // 已连续签到5天, while logged out or not signed shows 签到领积分.
        boolean signed = user != null && user.getSigned_today() == 1;
        view.getTvSignRemind().setText(signed ? "已连续签到" + user.getSign_days() + "天" : "签到领积分");
        // The not-signed remind shows only for a logged-in user who has not signed today.
        view.getLinearNotSignRemind().setVisibility(user != null && !signed ? View.VISIBLE : View.GONE);
        view.getTvNotSignRemind().setText("今日未签到");
        // Logged out skips the numbers; the point block holding them is hidden above.
        if (user != null) {
            view.getTvPersonalModulePointInfoNum().setText(String.valueOf(user.getPoints()));
            view.getTvPersonalModulePointInfoEstimateThisMonth().setText("本月预估 " + user.getMonth_estimate());
            view.getTvPersonalModulePointInfoEstimateToday().setText("今日预估 " + user.getToday_estimate());
        }
    }

    @Override
    public void refreshModules() {
        Activity activity = view.getHostActivity();
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "personal/modules");
        ApiClient.create(ApiClient.BASE_URL)
                .postPersonalModules(HttpUtil.buildRequestParams(params, activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getStatus() != 0 || view.getTvPersonalLoginRegister() == null) {
                        return;
                    }
                    PersonalModulesBean modules = response.getData();
                    configAct = modules.getConfig_act();
                    // The banner shows only when the reply has an activity with an image;
                    // configAct is kept even without one, so the hidden banner's listener still
                    // sees it.
                    boolean hasAct = configAct != null && configAct.getImage() != null;
                    view.getLinearPersonalCenterConfigActBase().setVisibility(hasAct ? View.VISIBLE : View.GONE);
                    if (hasAct) {
                        Glide.with(view.getImgPersonalCenterConfigAct().getContext()).load(configAct.getImage())
                                .placeholder(R.drawable.icon_placeholder).into(view.getImgPersonalCenterConfigAct());
                    }
                    showGrid(view.getLinearPersonalCenterTkToolsBase(), tkToolsAdapter, modules.getTk_tools());
                    showGrid(view.getLinearPersonalCenterActivityBase(), activitiesAdapter, modules.getActivities());
                    showGrid(view.getLinearPersonalCenterToolsBase(), toolsAdapter, modules.getTools());
                }, throwable -> LogUtil.error("PersonalCenterPresenterImpl-personal/modules-->" + throwable));
    }

    /**
     * Replaces the adapter's items with the new list, and a null list empties the grid. An empty
     * grid hides its whole base layout, so a reply with no tk_tools hides that section.
     */
    private void showGrid(LinearLayout base, ModuleAdapter adapter, List<ItemBean> items) {
        adapter.items.clear();
        if (items != null) {
            adapter.items.addAll(items);
        }
        adapter.notifyDataSetChanged();
        base.setVisibility(adapter.items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** A module grid: each item's icon above its name. */
    private static class ModuleAdapter extends BaseAdapter {

        /**
         * Filled only by showGrid; getItem and the grid click listener read it by position.
         */
        final List<ItemBean> items = new ArrayList<>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ItemBean getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position serves as the id; items carry no id of their own here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row view when the grid passes one, and inflates only otherwise.
            View itemView = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_module, parent, false);
            ImageView icon = (ImageView) itemView.findViewById(R.id.img_personal_module_icon);
            ((TextView) itemView.findViewById(R.id.tv_personal_module_name)).setText(items.get(position).getName());
            Glide.with(parent.getContext()).load(items.get(position).getImage())
                    .placeholder(R.drawable.icon_placeholder).into(icon);
            return itemView;
        }
    }
}
