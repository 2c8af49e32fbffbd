/*
 * Lets the user choose one of their sheets to receive a media item whose id, name, type and icon
 * come from the extras set by start. The first load fetches the user's sheets, falling back to the
 * default-sheet endpoint when that list is empty, and shows them in a RecyclerView whose rows call
 * addMediaToSheet. A successful add shows a toast and closes the screen. Creating a sheet through
 * the name dialog sets sheetCreated and reloads, so the reload can add the media to the first
 * returned sheet. SheetCache holds the loaded list for the duplicate-name check and is cleared in
 * onDestroy.
 */
package com.obrilor.remotecontrol.user.sheet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.AppActionImpl;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.SheetAddMediaReq;
import com.obrilor.remotecontrol.api.request.SheetCreateReq;
import com.obrilor.remotecontrol.api.request.SheetGetReq;
import com.obrilor.remotecontrol.api.response.SheetComResponse;
import com.obrilor.remotecontrol.api.response.SheetGetResponse;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.SignUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.widget.IconFontTextView;
import com.obrilor.remotecontrol.widget.LoadMoreRefreshLayout;
import com.obrilor.remotecontrol.widget.dialog.InputNameDialog;
import com.obrilor.remotecontrol.widget.dialog.LoadingDialog;
import com.obrilor.remotecontrol.widget.rippleview.RippleView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class SheetAddMediaActivity extends BaseActivity {

    @BindView(R.id.greetingcard_button_back)
    IconFontTextView mBack;

    @BindView(R.id.sheet_recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.sheet_refreshlayout)
    LoadMoreRefreshLayout mRefreshLayout;

    @BindView(R.id.greetingcard_textview_right)
    TextView mRight;
    @BindView(R.id.greetingcard_textview_title)
    TextView mTitle;
    @BindView(R.id.head_bar)
    View mTopView;
    @BindView(R.id.no_result_text)
    TextView noResultText;
    @BindView(R.id.no_result_layout)
    LinearLayout noResultLayout;


    /**
     * Extra keys written by start and read back in initView. Callers should launch through start
     * so that all four are set.
     */
    public static final String MEDIA_ID_KEY = "media_id";
    public static final String MEDIA_NAME_KEY = "media_name";
    public static final String MEDIA_TYPE_KEY = "media_type";
    public static final String MEDIA_ICON_KEY = "media_icon";

    /**
     * Media details copied from the intent and sent unchanged in every add request. A missing
     * extra leaves the field null.
     */
    private String mediaId;
    private String mediaIcon;
    private String mediaName;
    private String mediaType;
    private SheetAddMediaAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * Set true only when a create request succeeds. It is consumed by the next loadSheets(false)
     * whose list is longer than the adapter's, which then adds the media to the first listed
     * sheet.
     */
    private boolean sheetCreated;

    @Override
    protected void initView() {
        mTopView.setBackgroundResource(R.color.white);
        setTranslucentStatus(mTopView);
        mBack.setBackgroundResource(R.drawable.selector_control_close_btn);
        mTitle.setText(R.string.sheet_add_media);
        mRight.setText("");

        noResultLayout.setVisibility(View.GONE);
        UiUtils.setRefreshColors(mRefreshLayout);
        // Pull-to-refresh always reloads the normal list. The default-sheet fallback is reached
        // only from inside loadSheets.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadSheets(false);
            }
        });
        adapter = new SheetAddMediaAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // 4 dp converted to pixels and applied below each row by ListItemDecoration.
        mRecyclerView.addItemDecoration(new ListItemDecoration(ImageUtils.dipToPx(this, 4.0F)));
        mRecyclerView.setAdapter(adapter);

        Intent intent = getIntent();
        mediaIcon  = intent.getStringExtra(MEDIA_ICON_KEY);
        mediaId = intent.getStringExtra(MEDIA_ID_KEY);
        mediaName = intent.getStringExtra(MEDIA_NAME_KEY);
        mediaType = intent.getStringExtra(MEDIA_TYPE_KEY);

        // One dialog serves both creating a sheet and adding media, and each path sets its own
        // title before calling show.
        loadingDialog = UiUtils.createLoadingDialogWithTitle(this, getString(R.string.loading_create_sheet));
        // The spinner is turned on by hand here and the first load is started directly, without
        // going through the refresh listener.
        mRefreshLayout.setRefreshing(true);
        loadSheets(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the cache that loadSheets fills and the duplicate-name check reads, so it does
        // not outlive this screen.
        SheetCache.clear();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_sheet_add_media;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the custom exit animation runs instead of the default
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithAnimation();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.greetingcard_button_back, R.id.sheet_new})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.greetingcard_button_back:
                exitWithAnimation();
                break;
            case R.id.sheet_new:
                showCreateSheetDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Requires login and refuses once 20 or more sheets are listed. Otherwise it opens a name
     * dialog whose submit handler sends a create request. Example: with 20 rows in the adapter,
     * the toast shows the limit 20 and no dialog opens.
     */
    private void showCreateSheetDialog() {
        if (!CommonUtils.isLoggedIn(true)) {
            return;
        }
        if (adapter != null && adapter.getItemCount() >= 20) {
            FunApplication.getInstance().postToast(String.format(
                    getString(R.string.sheet_more_toast), 20));
            return;
        }

        InputNameDialog createSheetDialog = InputNameDialog.newInstance(
                getString(R.string.sheet_new),
                "",
                getString(R.string.sheet_hint),
                getString(R.string.confirm));
        createSheetDialog.setFrom(2);
        createSheetDialog.setListener(new InputNameDialog.NameListener() {
            @Override
            public void onNameSubmitted(String name) {
                // Checked again at submit time, because login state can change while the dialog is
                // open.
                if (!CommonUtils.isLoggedIn(true)) {
                    return;
                }

                // The duplicate check runs locally against the cached list, so a repeated name
                // sends no request.
                if (SheetCache.containsName(name)) { // 有重名的
                    FunApplication.getInstance().postToastResource(R.string.sheet_has_same_name);
                } else {
                    loadingDialog.setTitle(R.string.loading_create_sheet);
                    loadingDialog.show();
                    SheetCreateReq req = new SheetCreateReq(CommonUtils.getVersionName(SheetAddMediaActivity.this), AccountManager.getInstance().getClientId());
                    req.setUserId(AccountManager.getInstance().getAccessToken());
                    req.setName(name);
                    // The signature input is the user id, then the request's random value, then a
                    // fixed suffix.
                    req.setSign(SignUtils.sign(req.getUserId() + req.getRandom() + "SIGN_SECRET_PLACEHOLDER"));
                    Subscription subscription = appAction.getAccountService().createSheet(req.toMap())
                            .compose(AppActionImpl.defaultSchedulers())
                            .subscribe(new BaseSubscriber<SheetComResponse>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(ExceptionHandle.ResponseThrowable e) {
                                    loadingDialog.dismiss();
                                    FunApplication.getInstance().postToast(e.getMessage());
                                    sheetCreated = false;
                                    // A failed creation is reported with status 2, the same as a
                                    // non-200 reply in onNext.
                                    ReportManager.getInstance().reportPlayList(1, AccountManager.getInstance().getAccessToken(), "", 2); // 媒资统计
                                }

                                @Override
                                public void onNext(SheetComResponse response) {
                                    loadingDialog.dismiss();
                                    int status;
                                    // Only a retCode of "200" counts as success. Any other code
                                    // shows the server's message and reports status 2.
                                    if ("200".equals(response.getRetCode())) {
                                        // 创建成功后重新加载片单，并把该影片添加到新片单中
                                        sheetCreated = true;
                                        loadSheets(false);
                                        status = 1;
                                    } else {
                                        sheetCreated = false;
                                        FunApplication.getInstance().postToast(response.getRetMsg());
                                        status = 2;
                                    }
                                    ReportManager.getInstance().reportPlayList(1, AccountManager.getInstance().getAccessToken(), "", status); // 媒资统计
                                }
                            });
                    mSubscriptions.add(subscription);
                }
            }
        });
        createSheetDialog.showAllowingStateLoss(getSupportFragmentManager(), "add_new_sheet");
    }

    private void exitWithAnimation() {
        finish();
        // The 0 means no enter animation for the screen underneath. The call comes right after
        // finish so the exit animation applies to this activity closing.
        overridePendingTransition(0, R.anim.sheet_add_media_activity_exit);
    }

    /**
     * Entry point for callers. The four values return as the media fields in initView.
     */
    public static void start(Context cxt, String name, String id, String type, String icon) {
        Intent intent = new Intent(cxt, SheetAddMediaActivity.class);
        intent.putExtra(MEDIA_NAME_KEY, name);
        intent.putExtra(MEDIA_ID_KEY, id);
        intent.putExtra(MEDIA_TYPE_KEY, type);
        intent.putExtra(MEDIA_ICON_KEY, icon);
        UiUtils.startActivityWithAnimation(cxt, intent,
                R.anim.sheet_add_media_activity_enter, R.anim.sheet_add_media_activity_exit1);
    }

    /**
     * Fetches the user's sheets from the normal endpoint, or from the default-sheet endpoint when
     * isDefault is true, and on a 200 reply refreshes the adapter and the cache. An empty normal
     * list triggers one call with isDefault true. A default call never recurses, so at most two
     * requests chain.
     */
    private void loadSheets(final boolean isDefault) {
        SheetGetReq req = new SheetGetReq(CommonUtils.getVersionName(SheetAddMediaActivity.this), AccountManager.getInstance().getClientId());
        req.setUserId(AccountManager.getInstance().getAccessToken());
        req.setSign(SignUtils.sign(req.getUserId() + req.getRandom() + "SIGN_SECRET_PLACEHOLDER"));
        // Only the endpoint differs between the two modes; both receive the same signed request
        // map.
        Subscription subscription = (isDefault ? appAction.getAccountService().getDefaultSheet(req.toMap()) : appAction.getAccountService().getSheet(req.toMap()))
                .compose(AppActionImpl.defaultSchedulers())
                .subscribe(new BaseSubscriber<SheetGetResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // View fields become null once the bindings' unbind has run, so late
                        // callbacks check them before use.
                        if (mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        updateEmptyView();
                    }

                    @Override
                    public void onNext(SheetGetResponse response) {
                        List<SheetGetResponse.SheetInfo> sheetInfoList = null;
                        if ("200".equals(response.getRetCode())) {
                            sheetInfoList = response.getData();
                            // An empty normal list hands off to the default-sheet call and returns
                            // early, leaving the spinner and the empty view to that nested call.
                            if (!isDefault && (sheetInfoList == null || sheetInfoList.size() == 0)) {
                                // 默认片单
                                loadSheets(true);
                                return;
                            }
                            if (sheetInfoList != null && adapter != null) {
                                // 新建片单成功后，自动将该影片添加到新片单中
                                if (sheetCreated && !isDefault && sheetInfoList.size() > adapter.getItemCount()) {
                                    sheetCreated = false;
                                    adapter.addMediaToSheet(sheetInfoList.get(0));
                                }
                                // An empty default list leaves the previous rows in place, and
                                // updateEmptyView then decides from what the adapter still holds.
                                if (sheetInfoList.size() > 0) {
                                    SheetCache.setSheets(sheetInfoList);
                                    adapter.replaceData(sheetInfoList);
                                }
                            }
                        } else {
                            FunApplication.getInstance().postToast(response.getRetMsg());
                        }
                        if (mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        updateEmptyView();
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Shows the empty-state layout with the no-sheet text when the adapter is missing or has no
     * rows; otherwise hides the layout.
     */
    private void updateEmptyView() {
        if (adapter == null || adapter.getItemCount() <= 0) {
            if (noResultLayout != null) {
                noResultLayout.setVisibility(View.VISIBLE);
            }
            if (noResultText != null) {
                noResultText.setText(R.string.sheet_no_sheet);
            }
        } else {
            if (noResultLayout != null) {
                noResultLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps its own list of sheets, binds each row, and turns a completed ripple on a row into an
     * add request for that row's sheet.
     */
    public class SheetAddMediaAdapter extends RecyclerView.Adapter<SheetAddMediaAdapter.SheetAddMediaVH> {

        private List<SheetGetResponse.SheetInfo> sheets = new ArrayList<>();
        /**
         * Request options built once per adapter and shared by every row's icon load.
         */
        private RequestOptions defaultIcon = ImageUtils.createPlaceholderOptionsDiskCache(R.drawable.channel_media_default);

        @Override
        public SheetAddMediaVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SheetAddMediaActivity.this)
                    .inflate(R.layout.item_sheet_add_media_list, parent, false);
            return new SheetAddMediaVH(view);
        }

        @Override
        public void onBindViewHolder(SheetAddMediaVH holder, int position) {
            if (holder == null) {
                return;
            }
            final SheetGetResponse.SheetInfo sheet = sheets.get(position);
            if (sheet != null) {
                holder.mName.setText(sheet.getName());
                holder.mSheetNum.setText(String.format(getString(R.string.sheet_media_num), sheet.getSize()));
                ImageUtils.loadImageWithOptions(SheetAddMediaActivity.this, sheet.getIcon(), holder.mIcon, defaultIcon);
                // The listener captures this row's sheet, so a recycled holder gets a fresh
                // listener with its new sheet on every bind.
                holder.mRippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(RippleView rippleView) {
                        // The fast-click and login checks run when the ripple finishes, before any
                        // request is sent.
                        if (UiUtils.isFastClick()) {
                            return;
                        }
                        if (!CommonUtils.isLoggedIn(true)) {
                            return;
                        }
                        addMediaToSheet(sheet);
                    }
                });
            }
        }

        /**
         * Copies the entries into the internal list, so later changes to the passed list do not
         * alter the rows until the next replace.
         */
        public void replaceData(List<SheetGetResponse.SheetInfo> datas) {
            sheets.clear();
            sheets.addAll(datas);
            notifyDataSetChanged();
        }

        /**
         * Refuses any sheet that already holds 8 or more items. Otherwise it sends a signed add
         * request carrying the intent's media details and the sheet's list id. Example: a sheet of
         * size 8 gets the limit toast showing 8, and no request is sent.
         */
        public void addMediaToSheet(SheetGetResponse.SheetInfo sheet) {
            if (sheet == null) {
                return;
            }
            if (sheet.getSize() >= 8) {
                FunApplication.getInstance().postToast(String.format(
                        getString(R.string.sheet_add_most_medias),
                        8));
                return;
            }
            loadingDialog.setTitle(R.string.loading_add_anniversary);
            loadingDialog.show();
            SheetAddMediaReq req = new SheetAddMediaReq(CommonUtils.getVersionName(SheetAddMediaActivity.this), AccountManager.getInstance().getClientId());
            req.setUserId(AccountManager.getInstance().getAccessToken());
            req.setIcon(mediaIcon);
            req.setListId(sheet.getListId());
            req.setMediaId(mediaId);
            req.setMediaType(mediaType);
            req.setName(mediaName);
            // Unlike the other requests, this signature input puts the list id between the user id
            // and the random value.
            req.setSign(SignUtils.sign(req.getUserId() + req.getListId() + req.getRandom() + "SIGN_SECRET_PLACEHOLDER"));
            Subscription subscription = appAction.getAccountService().addSheetMedia(req.toMap())
                    .compose(AppActionImpl.defaultSchedulers())
                    .subscribe(new BaseSubscriber<SheetComResponse>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(ExceptionHandle.ResponseThrowable e) {
                            loadingDialog.dismiss();
                            FunApplication.getInstance().postToast(e.getMessage());
                        }

                        @Override
                        public void onNext(SheetComResponse response) {
                            loadingDialog.dismiss();
                            // Success shows the sheet's name and leaves the screen. Failure keeps
                            // the screen open and shows the server's message.
                            if ("200".equals(response.getRetCode())) {
                                FunApplication.getInstance().postToast(String.format(
                                        getString(R.string.sheet_add_media_toast), sheet.getName()));
                                // 退出本界面
                                exitWithAnimation();
                            } else {
                                FunApplication.getInstance().postToast(response.getRetMsg());
                            }
                        }
                    });
            mSubscriptions.add(subscription);
        }

        @Override
        public int getItemCount() {
            return sheets.size();
        }

        public class SheetAddMediaVH extends RecyclerView.ViewHolder {

            @BindView(R.id.sheet_ripple_view)
            RippleView mRippleView;
            @BindView(R.id.sheet_name)
            TextView mName;
            @BindView(R.id.sheet_num)
            TextView mSheetNum;
            @BindView(R.id.sheet_left_icon)
            ImageView mIcon;

            public SheetAddMediaVH(View itemView) {
                super(itemView);
                // Fills the holder's four fields from the row layout through the holder's view
                // binding.
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Adds a fixed gap below every row and leaves the other sides at zero.
     */
    public class ListItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing = 0;

        public ListItemDecoration(int space) {
            this.spacing = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = spacing;
        }
    }

}
