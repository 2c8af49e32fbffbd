/*
 * Shows the user's sheets in a slide-to-reveal list and runs the create, rename, delete and
 * send-to-TV requests for them. initView sets up the list and refresh layout, registers for
 * EventBus events and starts loadSheets. loadSheets replaces the adapter rows and SheetCache on
 * each non-empty result, and asks for the default sheet when the full list comes back empty. The
 * inner SheetAdapter draws each row, offers rename and delete through the slide actions and opens
 * the send dialog. Its requests share the activity's single loadingDialog and add their
 * subscriptions to mSubscriptions. A successful create or send ends in a fresh loadSheets, while
 * rename and delete change the rows in place.
 */
package com.obrilor.remotecontrol.user.sheet;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.WebViewActivity;
import com.obrilor.remotecontrol.api.AppActionImpl;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.SheetCreateReq;
import com.obrilor.remotecontrol.api.request.SheetDeleteReq;
import com.obrilor.remotecontrol.api.request.SheetGetReq;
import com.obrilor.remotecontrol.api.request.SheetRenameReq;
import com.obrilor.remotecontrol.api.request.SheetSyncReq;
import com.obrilor.remotecontrol.api.response.SheetComResponse;
import com.obrilor.remotecontrol.api.response.SheetGetResponse;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.g.RenameSheetRequest;
import com.obrilor.remotecontrol.g.SimpleResult;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.user.tv.TvDetailActivity;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.SignUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.widget.LoadMoreRefreshLayout;
import com.obrilor.remotecontrol.widget.dialog.CommonDialog;
import com.obrilor.remotecontrol.widget.dialog.InputNameDialog;
import com.obrilor.remotecontrol.widget.dialog.LoadingDialog;
import com.obrilor.remotecontrol.widget.dialog.SheetSyncDialog;
import com.obrilor.remotecontrol.widget.slideListsample.ComSlideDeleteList;
import com.obrilor.remotecontrol.widget.slidedeletelist.OnSlideDeleteListener;
import com.obrilor.remotecontrol.widget.slidedeletelist.SlideDeleteAdapter;
import com.obrilor.remotecontrol.widget.slidedeletelist.SlideItemData;
import com.obrilor.remotecontrol.widget.slidedeletelist.SlideViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

/**
 * Lists the signed-in user's sheets. The list is fetched on open and fetched again after a create,
 * a sync, a pull to refresh, a successful media delete event or any rename event. SheetCache holds
 * the sheets from the last non-empty load, less any deleted since, and is used for duplicate-name checks.
 */
public class SheetActivity extends BaseActivity {

    /**
     * Header bar: initView gives it a white background and passes it to setTranslucentStatus.
     */
    @BindView(R.id.head_bar)
    View mTopView;
    @BindView(R.id.gc_img_right)
    ImageView mRight;
    @BindView(R.id.greetingcard_textview_title)
    TextView mTitle;
    @BindView(R.id.greetingcard_textview_right)
    TextView mRightText;

    /**
     * Slide-to-reveal list of sheets. Its inner list view is also handed to the refresh layout in
     * initView, so pull-to-refresh follows that view.
     */
    @BindView(R.id.sheet_listlayout)
    ComSlideDeleteList mList;

    /**
     * Visible only while the adapter has no rows, as set by updateEmptyState.
     */
    @BindView(R.id.no_result_layout)
    LinearLayout noResultLayout;
    @BindView(R.id.no_result_text)
    TextView noResultText;

    /**
     * Pull-to-refresh container. It is disabled while any row is slid open and re-enabled when
     * none is.
     */
    @BindView(R.id.sheet_refreshlayout)
    LoadMoreRefreshLayout mRefreshLayout;


    /**
     * Created in initView. Callbacks check it for null because they can run before it exists or
     * after a failed setup.
     */
    private SheetAdapter adapter;

    /**
     * One shared dialog for create, rename, delete and send. Each flow sets its own title before
     * show() and dismisses it in both onNext and onError, so a request that never calls back would
     * leave it on screen.
     */
    LoadingDialog loadingDialog;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_sheet;
    }

    @OnClick({R.id.greetingcard_button_back, R.id.gc_img_right, R.id.sheet_new})
    public void onViewClicked(View view) {
        // Taps closer together than UiUtils.isFastClick allows are dropped for all three buttons.
        if (UiUtils.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.greetingcard_button_back:
                finish();
                break;
            case R.id.sheet_new:
                showCreateSheetDialog();
                break;
            // Help button: opens the help page in WebViewActivity with a localized title, then
            // reports the action through ReportManager.
            case R.id.gc_img_right:
                Intent intent = new Intent();
                intent.putExtra(WebViewActivity.EXTRA_URI, Uri.parse("http://help.example/phoneHelp/faqItem11.html"));
                intent.putExtra(WebViewActivity.EXTRA_TITLE, getResources().getString(R.string.help));
                intent.setClass(this, WebViewActivity.class);
                startActivity(intent);
                ReportManager.getInstance().reportPlayList(2, AccountManager.getInstance().getAccessToken(), "", 1);
                break;
        }
    }

    @Override
    protected void initView() {
        // Registering here and unregistering in onDestroy bounds the window in which
        // onSheetMediaDelete and onSheetRename can fire.
        EventBus.getDefault().register(this);
        mTopView.setBackgroundResource(R.color.white);
        setTranslucentStatus(mTopView);

        mTitle.setText(R.string.my_sheet);
        mRight.setImageResource(R.drawable.icon_sheet_help);
        mRight.setVisibility(View.VISIBLE);
        mRightText.setVisibility(View.GONE);

        noResultLayout.setVisibility(View.GONE);

        UiUtils.setRefreshColors(mRefreshLayout);
        // A pull always does a full reload with onlyDefault false.
        mRefreshLayout.setOnRefreshListener(() -> refreshSheets());
        mRefreshLayout.setViewGroup(mList.getListView());

        // While a row is slid open, pulling is disabled so the refresh gesture cannot start under
        // the open slide actions.
        mList.setSlideDeleteListener(new OnSlideDeleteListener() {
            @Override
            public void onOpenItemChanged(boolean hasItemOn) {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setEnabled(!hasItemOn);
                }

            }
        });

        // A 4 dp gap between rows, converted to pixels for this screen.
        mList.setDividerHeight(ImageUtils.dipToPx(this, 4.0f));

        adapter = new SheetAdapter(this);
        mList.setAdapter(adapter);

        // Built before any row or button can start a request, because every request flow calls
        // setTitle and show on it without a null check.
        loadingDialog = UiUtils.createLoadingDialogWithTitle(this, getString(R.string.loading_send_sheet));

        // The spinner is shown before the first load. loadSheets turns it off on success, on a
        // non-200 code and on error.
        mRefreshLayout.setRefreshing(true);
        loadSheets(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cache is cleared as the screen goes away, so a later visit starts with no names for
        // the duplicate check until its own load succeeds.
        SheetCache.clear();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSheetMediaDelete(SimpleResult event) {
        // Only a successful event triggers a reload. A failed one leaves the list as it is.
        if (event.success) {
            loadSheets(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSheetRename(RenameSheetRequest event) {
        // Every rename event reloads, whatever it carries.
        loadSheets(false);
    }

    /**
     * Opens the name dialog for a new sheet after the login check and the 20-sheet limit.
     * Submitting runs a second login check and the duplicate-name check, then sends the create
     * request.
     */
    private void showCreateSheetDialog() {
        //检查登录
        if (!CommonUtils.isLoggedIn(true)) {
            return;
        }

        // The limit counts rows now in the adapter. With 20 rows, the toast is formatted with 20
        // and no dialog opens.
        if (adapter != null && adapter.getCount() >= 20) {
            FunApplication.getInstance().postToast(String.format(getString(R.string.sheet_more_toast), 20));
            return;
        }

        // The dialog opens with an empty name field.
        InputNameDialog dialog = InputNameDialog.newInstance(getString(R.string.sheet_new), "",
                getString(R.string.sheet_hint), getString(R.string.confirm));
        dialog.setFrom(2);
        dialog.setListener(new InputNameDialog.NameListener() {
            @Override
            public void onNameSubmitted(String name) {
                //检查登录
                if (!CommonUtils.isLoggedIn(true)) {
                    return;
                }

                // Names are checked against SheetCache, which holds the sheets of the last
                // non-empty load minus deleted ones, not against the server.
                if (SheetCache.containsName(name)) {
                    FunApplication.getInstance().postToastResource(R.string.sheet_has_same_name);
                    return;
                }

                // The title is reset each time because the dialog is shared with the other flows.
                loadingDialog.setTitle(R.string.loading_create_sheet);
                loadingDialog.show();

                // The request carries the app version name and the account's client id.
                SheetCreateReq req = new SheetCreateReq(CommonUtils.getVersionName(SheetActivity.this), AccountManager.getInstance().getClientId());

                req.setUserId(AccountManager.getInstance().getAccessToken());
                req.setName(name);
                // The signature input is the user id, then the request's random value, then the
                // fixed key, joined in that order.
                req.setSign(SignUtils.sign(req.getUserId() + req.getRandom() + "SIGN_KEY_PLACEHOLDER"));

                Subscription subscription = appAction.getAccountService().createSheet(req.toMap())
                        .compose(AppActionImpl.defaultSchedulers())
                        .subscribe(new BaseSubscriber<SheetComResponse>() {
                            @Override
                            public void onNext(SheetComResponse sheetComResponse) {
                                loadingDialog.dismiss();

                                // Reported as 2 unless the server answers with code "200", in
                                // which case it becomes 1.
                                int rType = 2;
                                // The code is compared as the string "200". Any other value,
                                // including null, is treated as a failure and the server's message
                                // is shown.
                                if ("200".equals(sheetComResponse.getRetCode())) {
                                    FunApplication.getInstance().postToastResource(R.string.sheet_sheet_create_toast);

                                    // A reload follows a successful create, so the new sheet
                                    // appears and SheetCache learns its name for later duplicate
                                    // checks.
                                    loadSheets(false);

                                    rType = 1;
                                } else {
                                    FunApplication.getInstance().postToast(sheetComResponse.getRetMsg());
                                }

                                ReportManager.getInstance().reportPlayList(1, AccountManager.getInstance().getAccessToken(), "", rType);
                            }

                            @Override
                            public void onError(ExceptionHandle.ResponseThrowable e) {
                                loadingDialog.dismiss();

                                // A transport or parse failure shows the exception message and is
                                // reported with the failure value 2.
                                FunApplication.getInstance().postToast(e.getMessage());

                                ReportManager.getInstance().reportPlayList(1, AccountManager.getInstance().getAccessToken(), "", 2);
                            }

                            @Override
                            public void onCompleted() {

                            }
                        });

                mSubscriptions.add(subscription);
            }
        });

        // Shown under the tag "add_new_sheet".
        dialog.showAllowingStateLoss(getSupportFragmentManager(), "add_new_sheet");
    }

    /**
     * Start sheet activity.
     *
     * @param cxt context.
     */
    public static void start(Context cxt) {
        Intent intent = new Intent(cxt, SheetActivity.class);
        cxt.startActivity(intent);
    }

    /**
     * A non-static inner class, so it uses the activity's loadingDialog, appAction, mSubscriptions
     * and loadSheets directly. Rows are SheetItem objects wrapping SheetInfo.
     */
    public class SheetAdapter extends SlideDeleteAdapter<SheetItem, SheetAdapter.SheetViewHolder, SheetListItemView> {

        public SheetAdapter(Context context) {
            super(context);
        }

        /**
         * Fills one reused row from its SheetItem. A null holder, item or info leaves the row
         * untouched. Otherwise it sets the name, icon and media count, then shows either the
         * synced-TV text with the more button or the sync button.
         */
        @Override
        public void bindViewHolder(SheetItem item, SheetViewHolder holder) {
            if (holder != null && item != null) {
                if (item.info != null) {
                    holder.sheetName.setText(item.info.getName());

                    //更新对应资源的图标
                    ImageUtils.loadImageWithOptions(SheetActivity.this, item.info.getIcon(), holder.sheetLeftIcon, getPlaceholderOptions());

                    // The media count is formatted into the localized sheet_media_num string.
                    holder.sheetNum.setText(String.format(getString(R.string.sheet_media_num), item.info.getSize()));

                    //清空同步电视信息
                    holder.sheetTvName.setText("");
                    // All sync-related views are reset first, because holders are reused. Without
                    // this, a row could keep the TV text or buttons of the sheet it showed before.
                    holder.sheetTvName.setVisibility(View.GONE);
                    holder.sheetSyncBtn.setVisibility(View.GONE);
                    holder.sheetMoreBtn.setVisibility(View.GONE);

                    List<SheetGetResponse.SheetSyncTvInfo> refTvInfos = item.info.getRefTvInfos();

                    //获取当前同步的电视信息
                    String tvNames = "";
                    // Only entries with status 1 whose TV id is known to AccountManager are
                    // joined, separated by "/". For example, two such TVs named A and B give
                    // "A/B". A status-1 TV that AccountManager cannot find is skipped, and if none
                    // remain the sync button is shown instead.
                    if (refTvInfos != null && refTvInfos.size() > 0) {
                        for (SheetGetResponse.SheetSyncTvInfo info : refTvInfos) {
                            if (info.getStatus() == 1) {
                                TvInfoEntity tvInfoEntity = AccountManager.getInstance().findTvById(info.getTvId());
                                if (tvInfoEntity != null) {
                                    if (!TextUtils.isEmpty(tvNames)) {
                                        tvNames += "/";
                                    }

                                    tvNames += tvInfoEntity.getName();
                                }

                            }
                        }
                    }

                    // Exactly one of the more button and the sync button ends up visible for a row
                    // with info.
                    if (!TextUtils.isEmpty(tvNames)) {
                        //已同步到电视
                        holder.sheetTvName.setText(String.format(getString(R.string.sheet_sync_to_tv_format), tvNames));
                        holder.sheetTvName.setVisibility(View.VISIBLE);
                        holder.sheetMoreBtn.setVisibility(View.VISIBLE);
                    } else {
                        //未同步到电视
                        holder.sheetSyncBtn.setVisibility(View.VISIBLE);
                    }

                    // One listener serves both buttons. It captures this bind's item and
                    // refTvInfos, so the dialog opens with the sync state from the last bind.
                    View.OnClickListener l = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener checks, in order: fast tap, login, a bound TV, then a
                            // non-empty sheet.
                            if (UiUtils.isFastClick()) {
                                return;
                            }

                            //检查登录
                            if (!CommonUtils.isLoggedIn(true)) {
                                return;
                            }

                            //检查绑定
                            if (!CommonUtils.isTvBound(true)) {
                                // Without a bound TV, the user is sent to TvDetailActivity instead
                                // of seeing the dialog.
                                goToActivity(SheetActivity.this, TvDetailActivity.class);
                                return;
                            }

                            // A sheet with size 0 cannot be sent, and a toast explains why.
                            if (item.info.getSize() == 0) {
                                FunApplication.getInstance().postToastResource(R.string.sheet_empty_sheet_cannot_send_to_tv);
                                return;
                            }

                            // The dialog reports the chosen sheet, its current status and the TV
                            // id. syncToTv uses the status to pick between add and cancel.
                            SheetSyncDialog dialog = new SheetSyncDialog(context);
                            dialog.setListener(new SheetSyncDialog.OnSheetSyncListener() {
                                @Override
                                public void onSheetSelected(String sheetId, int status, String tvId) {
                                    syncToTv(sheetId, status, tvId);
                                }
                            });
                            dialog.showSheet(item.info.getListId(), refTvInfos);
                        }
                    };

                    holder.sheetMoreBtn.setOnClickListener(l);
                    holder.sheetSyncBtn.setOnClickListener(l);
                }
            }
        }

        /**
         * A row tap opens SheetDetailActivity with the sheet's list id and name. Fast taps and
         * rows without info are ignored.
         */
        @Override
        public void onItemClick(int position) {
            if (UiUtils.isFastClick()) {
                return;
            }

            SheetItem item = getItem(position);
            if (item != null) {
                if (item.info != null) {
                    SheetDetailActivity.start(context, item.info.getListId(), item.info.getName());
                }
            }
        }

        /**
         * While a row is slid open, its sync and more buttons stop taking clicks. The holder is
         * read from the row view's tag.
         */
        @Override
        protected void onSlideStateChanged(View v, boolean isOn) {
            super.onSlideStateChanged(v, isOn);

            final SheetAdapter.SheetViewHolder holder = (SheetAdapter.SheetViewHolder) v.getTag();
            if (holder != null) {
                //滑开的时候禁掉点击
                holder.sheetSyncBtn.setClickable(!isOn);
                holder.sheetMoreBtn.setClickable(!isOn);
            }
        }

        /**
         * After the base adapter removes a deleted row, the empty view is shown if no rows remain.
         */
        @Override
        protected void onItemDeleted() {
            super.onItemDeleted();
            updateEmptyState();
        }

        /**
         * Handles taps on a slid-open row's actions. The view id picks delete or rename, and any
         * other id does nothing.
         */
        @Override
        public void onDeleteClick(int position, View v) {
            if (UiUtils.isFastClick()) {
                return;
            }

            final SheetItem item = getItem(position);

            if (item != null) {
                if (item.info != null) {
                    switch (v.getId()) {
                        case R.id.sheet_listitem_delete:
                            showDeleteDialog(item.info, position);
                            break;
                        case R.id.sheet_listitem_rename:
                            showRenameDialog(item.info);
                            break;
                    }
                }
            }
        }

        /**
         * Inflates the left part of a row without a parent view and binds it into a new
         * SheetViewHolder.
         */
        @Override
        public SheetViewHolder createViewHolder() {
            View view = LayoutInflater.from(context).inflate(R.layout.item_sheet_list_left, null);
            return new SheetViewHolder(view);
        }

        /**
         * Creates the list's row container view. The holder's view from createViewHolder is
         * separate from it.
         */
        @Override
        public SheetListItemView createItem() {
            return new SheetListItemView(context);
        }

        /**
         * Views of one row's left part. ButterKnife fills these fields in the constructor, so they
         * are set before any bindViewHolder call.
         */
        public class SheetViewHolder extends SlideViewHolder {
            @BindView(R.id.sheet_left_icon)
            ImageView sheetLeftIcon;
            @BindView(R.id.sheet_name)
            TextView sheetName;
            @BindView(R.id.sheet_tv_name)
            TextView sheetTvName;
            @BindView(R.id.sheet_num)
            TextView sheetNum;
            @BindView(R.id.sheet_sync_btn)
            Button sheetSyncBtn;
            @BindView(R.id.sheet_more_btn)
            RelativeLayout sheetMoreBtn;

            public SheetViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * Opens the name dialog prefilled with the sheet's current name. Submitting repeats the
         * login and duplicate checks, then sends the rename request for this sheet's list id.
         */
        private void showRenameDialog(SheetGetResponse.SheetInfo info) {
            //检查登录
            if (!CommonUtils.isLoggedIn(true)) {
                return;
            }

            InputNameDialog dialog = InputNameDialog.newInstance(getString(R.string.sheet_rename), info.getName(),
                    getString(R.string.sheet_hint), getString(R.string.confirm_modify));
            dialog.setFrom(2);
            dialog.setListener(new InputNameDialog.NameListener() {
                @Override
                public void onNameSubmitted(String name) {
                    //检查登录
                    if (!CommonUtils.isLoggedIn(true)) {
                        return;
                    }

                    if (SheetCache.containsName(name)) {
                        FunApplication.getInstance().postToastResource(R.string.sheet_has_same_name);
                        return;
                    }

                    loadingDialog.setTitle(R.string.loading_rename_sheet);
                    loadingDialog.show();

                    SheetRenameReq req = new SheetRenameReq(CommonUtils.getVersionName(context), AccountManager.getInstance().getClientId());
                    req.setListId(info.getListId());
                    req.setUserId(AccountManager.getInstance().getAccessToken());
                    req.setName(name);
                    // Here the signature input is the user id, list id and random value, then the
                    // fixed key.
                    req.setSign(SignUtils.sign(req.getUserId() + req.getListId() + req.getRandom() + "SIGN_KEY_PLACEHOLDER"));

                    Subscription subscription = appAction.getAccountService().renameSheet(req.toMap())
                            .compose(AppActionImpl.defaultSchedulers())
                            .subscribe(new BaseSubscriber<SheetComResponse>() {
                                @Override
                                public void onNext(SheetComResponse sheetComResponse) {
                                    loadingDialog.dismiss();
                                    if ("200".equals(sheetComResponse.getRetCode())) {
                                        //重命名成功
                                        FunApplication.getInstance().postToastResource(R.string.sheet_rename_success);

                                        // On success, the captured SheetInfo takes the submitted
                                        // name and the rows are redrawn, without a new fetch.
                                        info.setName(req.getName());

                                        notifyDataSetChanged();
                                    } else {
                                        FunApplication.getInstance().postToast(sheetComResponse.getRetMsg());
                                    }
                                }

                                @Override
                                public void onError(ExceptionHandle.ResponseThrowable e) {
                                    loadingDialog.dismiss();

                                    FunApplication.getInstance().postToast(e.getMessage());
                                }

                                @Override
                                public void onCompleted() {

                                }
                            });

                    mSubscriptions.add(subscription);
                }
            });
            dialog.showAllowingStateLoss(getSupportFragmentManager(), "InputNameDialog");
        }

        /**
         * Asks for confirmation before deleting a sheet, after the login check and the
         * at-least-one-sheet rule.
         */
        private void showDeleteDialog(SheetGetResponse.SheetInfo info, int position) {
            //检查登录
            if (!CommonUtils.isLoggedIn(true)) {
                return;
            }

            // With a single row left, the delete is refused with a toast and no dialog opens.
            if (getCount() == 1) {
                //至少有一个选单
                FunApplication.getInstance().postToastResource(R.string.sheet_at_least_one);
                return;
            }

            // The confirmation text names the sheet and is wrapped by UiUtils.wrapText with a
            // limit of 30.
            UiUtils.createOkCancelDialog(context, "", UiUtils.wrapText(String.format(getString(R.string.sheet_clear_sheet), info.getName()), 30),
                    getString(R.string.confirm), new CommonDialog.DialogButtonListener() {
                        @Override
                        public void onClick() {
                            if (UiUtils.isFastClick()) {
                                return;
                            }

                            //检查登录
                            if (!CommonUtils.isLoggedIn(true)) {
                                return;
                            }

                            loadingDialog.setTitle(R.string.loading_delete_collect);
                            loadingDialog.show();

                            SheetDeleteReq req = new SheetDeleteReq(CommonUtils.getVersionName(context), AccountManager.getInstance().getClientId());
                            req.setListId(info.getListId());
                            req.setUserId(AccountManager.getInstance().getAccessToken());
                            // Signed the same way as rename: user id, list id, random value, then
                            // the fixed key.
                            req.setSign(SignUtils.sign(req.getUserId() + req.getListId() + req.getRandom() + "SIGN_KEY_PLACEHOLDER"));

                            Subscription subscription = appAction.getAccountService().deleteSheet(req.toMap())
                                    .compose(AppActionImpl.defaultSchedulers())
                                    .subscribe(new BaseSubscriber<SheetComResponse>() {
                                        @Override
                                        public void onNext(SheetComResponse sheetComResponse) {
                                            loadingDialog.dismiss();

                                            if ("200".equals(sheetComResponse.getRetCode())) {
                                                FunApplication.getInstance().postToastResource(R.string.sheet_delete_success);
                                                // The row is looked up again by list id, since the
                                                // list may have been reloaded since the slide action
                                                // was tapped. The row leaves the adapter only when
                                                // its animation ends, so the cache is given the
                                                // other sheets now.
                                                int index = -1;
                                                // Example: rows A, B, C and deleting B gives index 1
                                                // and remaining [A, C].
                                                List<SheetGetResponse.SheetInfo> remaining = new ArrayList<>();
                                                for (int i = 0; i < getCount(); i++) {
                                                    SheetItem current = getItem(i);
                                                    if (current == null || current.info == null) {
                                                        continue;
                                                    }
                                                    if (TextUtils.equals(current.info.getListId(), info.getListId())) {
                                                        // If several rows carry the same list id, only the
                                                        // first match is removed. The other matches are left
                                                        // out of remaining as well.
                                                        index = index < 0 ? i : index;
                                                    } else {
                                                        remaining.add(current.info);
                                                    }
                                                }
                                                // If no row matches any more, the adapter is left
                                                // alone, but the cache is still replaced.
                                                if (index >= 0) {
                                                    deleteItem(index);
                                                }
                                                // The cache is replaced now, so the deleted name is
                                                // free for create and rename at once.
                                                SheetCache.setSheets(remaining);
                                            } else {
                                                FunApplication.getInstance().postToast(sheetComResponse.getRetMsg());
                                            }
                                        }

                                        @Override
                                        public void onError(ExceptionHandle.ResponseThrowable e) {
                                            loadingDialog.dismiss();

                                            FunApplication.getInstance().postToast(e.getMessage());
                                        }

                                        @Override
                                        public void onCompleted() {

                                        }
                                    });

                            mSubscriptions.add(subscription);

                        }
                    }, getString(R.string.cancel), null);
        }

        /**
         * Sends a sheet to a TV, or cancels an existing send, based on the status from the sync
         * dialog. On success the list is reloaded, and both outcomes are reported together with
         * the TV's MAC.
         */
        private void syncToTv(final String sheetId, final int status, final String tvId) {
            //检查登录
            if (!CommonUtils.isLoggedIn(true)) {
                return;
            }

            SheetSyncReq req = new SheetSyncReq(CommonUtils.getVersionName(context), AccountManager.getInstance().getClientId());

            // Status 1 means the sheet is already on that TV, so the action becomes cancel and the
            // loading title changes to match. Any other status adds it.
            String actionType = "add";

            loadingDialog.setTitle(R.string.loading_send_sheet);
            if (status == 1) {
                actionType = "cancel";
                loadingDialog.setTitle(R.string.loading_cancel_sheet);
            }
            loadingDialog.show();

            req.setActionType(actionType);
            req.setListId(sheetId);
            req.setTvId(tvId);

            req.setUserId(AccountManager.getInstance().getAccessToken());
            // The signature input is the user id, list id, TV id and random value, then the fixed
            // key.
            req.setSign(SignUtils.sign(req.getUserId() + req.getListId() + req.getTvId() + req.getRandom() + "SIGN_KEY_PLACEHOLDER"));

            // Report type is 4 for a cancel and 3 for an add.
            final int type = status == 1 ? 4 : 3;
            String mac = "";
            // The MAC is looked up only for the report. An unknown TV id leaves it empty.
            TvInfoEntity entity = AccountManager.getInstance().findTvById(req.getTvId());
            if (entity != null) {
                mac = entity.getMac();
            }
            final String tvMac = mac;

            Subscription subscription = appAction.getAccountService().syncSheet(req.toMap())
                    .compose(AppActionImpl.defaultSchedulers())
                    .subscribe(new BaseSubscriber<SheetComResponse>() {
                        @Override
                        public void onNext(SheetComResponse sheetComResponse) {
                            loadingDialog.dismiss();

                            int rType = 2;
                            if ("200".equals(sheetComResponse.getRetCode())) {
                                //同步成功
                                rType = 1;

                                // A reload picks up the new sync state, so the row switches
                                // between the sync button and the synced-TV text.
                                loadSheets(false);
                            } else {
                                FunApplication.getInstance().postToast(sheetComResponse.getRetMsg());
                            }

                            ReportManager.getInstance().reportPlayList(type, AccountManager.getInstance().getAccessToken(), tvMac, rType);
                        }

                        @Override
                        public void onError(ExceptionHandle.ResponseThrowable e) {
                            loadingDialog.dismiss();

                            FunApplication.getInstance().postToast(e.getMessage());

                            ReportManager.getInstance().reportPlayList(type, AccountManager.getInstance().getAccessToken(), tvMac, 2);
                        }

                        @Override
                        public void onCompleted() {

                        }
                    });

            mSubscriptions.add(subscription);
        }
    }

    /**
     * Pull-to-refresh entry point, always the full list request.
     */
    private void refreshSheets() {
        loadSheets(false);
    }

    /**
     * Fetches the sheets. With onlyDefault false, an empty result triggers one follow-up call with
     * onlyDefault true, which asks for the default sheet. That call cannot fetch again, because
     * the fallback requires onlyDefault to be false. For example, a user with no sheets gets an
     * empty getSheet answer, then getDefaultSheet fills the list.
     */
    private void loadSheets(final boolean onlyDefault) {
        SheetGetReq req = new SheetGetReq(CommonUtils.getVersionName(this), AccountManager.getInstance().getClientId());

        req.setUserId(AccountManager.getInstance().getAccessToken());
        req.setSign(SignUtils.sign(req.getUserId() + req.getRandom() + "SIGN_KEY_PLACEHOLDER"));

        // The flag only chooses the service method. Both take the same signed request map.
        Subscription subscription = (onlyDefault ? appAction.getAccountService().getDefaultSheet(req.toMap())
                : appAction.getAccountService().getSheet(req.toMap()))
                .compose(AppActionImpl.defaultSchedulers())
                .subscribe(new BaseSubscriber<SheetGetResponse>() {
                    @Override
                    public void onNext(SheetGetResponse sheetGetResponse) {

                        if ("200".equals(sheetGetResponse.getRetCode())) {
                            List<SheetGetResponse.SheetInfo> sheets = sheetGetResponse.getData();

                            if (!onlyDefault && (sheets == null || sheets.size() == 0)) {
                                //没有数据，插入默认创建
                                loadSheets(true);
                                // Returning here skips the spinner and empty-state updates, which
                                // the follow-up call does instead.
                                return;
                            } else if (sheets != null) {
                                // Each SheetInfo is wrapped in a SheetItem so the slide adapter
                                // can hold it.
                                List<SheetItem> datas = new ArrayList<>();

                                for (SheetGetResponse.SheetInfo info : sheets) {
                                    SheetItem item = new SheetItem();
                                    item.info = info;

                                    datas.add(item);
                                }

                                // Only a non-empty result replaces the rows and the cache. An
                                // empty default answer leaves the previous rows and cache in
                                // place.
                                if (adapter != null && datas.size() > 0) {
                                    SheetCache.setSheets(sheets);
                                    adapter.clearData();
                                    adapter.setData(datas);
                                }
                            }
                        } else {
                            FunApplication.getInstance().postToast(sheetGetResponse.getRetMsg());
                        }

                        // The spinner is stopped on both the "200" path and the message path.
                        if (mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }

                        updateEmptyState();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        FunApplication.getInstance().postToast(e.getMessage());

                        if (mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }

                        // On error, the rows already shown stay, and the empty view appears only
                        // if there are none.
                        updateEmptyState();
                    }

                    @Override
                    public void onCompleted() {

                    }
                });

        mSubscriptions.add(subscription);
    }

    /**
     * 更新空状态View
     */
    private void updateEmptyState() {
        // With no adapter, or an adapter with no rows, the empty layout is shown with the no-sheet
        // text. Otherwise it is hidden.
        if (adapter != null && adapter.getCount() > 0) {
            if (noResultLayout != null) {
                noResultLayout.setVisibility(View.GONE);
            }
        } else {
            if (noResultLayout != null) {
                noResultLayout.setVisibility(View.VISIBLE);
            }

            if (noResultText != null) {
                noResultText.setText(R.string.sheet_no_sheet);
            }
        }
    }

    /**
     * A list row's data: the slide state from SlideItemData plus the server's SheetInfo. info is
     * set for every row loadSheets builds, but readers still check it for null.
     */
    public class SheetItem extends SlideItemData {
        public SheetGetResponse.SheetInfo info;
    }
}
