/*
 * Shows the signed-in user's messages in a pull-to-refresh list whose rows slide open to reveal a
 * delete button, and loads older pages on demand. Pull-down goes to loadNewestData and reaching
 * the bottom goes to loadMoreData. Both feed loadData, which builds a signed request, merges the
 * returned page into the adapter and ends in loadFinish, which stops the right indicator and
 * updates the empty view. The top-right menu offers mark-all-read and delete-all behind a confirm
 * dialog, while the adapter marks a single row read on click and deletes a single row. mIsLoadEnd
 * links the two loaders: an empty page sets it, and load-more is then blocked until a non-empty
 * newest page clears it.
 */
package com.obrilor.remotecontrol.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.AppActionImpl;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.DeleteMessageReq;
import com.obrilor.remotecontrol.api.request.GetMessageListReq;
import com.obrilor.remotecontrol.api.request.MessageBaseReq;
import com.obrilor.remotecontrol.api.request.ReadMessageReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.account.UserInfoEntity;
import com.obrilor.remotecontrol.base.BaseFragment;
import com.obrilor.remotecontrol.base.BaseSubscriber;
import com.obrilor.remotecontrol.manager.AccountManager;
import com.obrilor.remotecontrol.model.MessageContextInfo;
import com.obrilor.remotecontrol.model.MessageInfo;
import com.obrilor.remotecontrol.utils.DialogUtils;
import com.obrilor.remotecontrol.utils.ImageLoaderUtils;
import com.obrilor.remotecontrol.utils.NetworkUtils;
import com.obrilor.remotecontrol.utils.SignUtils;
import com.obrilor.remotecontrol.utils.TimeUtils;
import com.obrilor.remotecontrol.program.FragmentEventListener;
import com.obrilor.remotecontrol.program.ProgramNavigator;
import com.obrilor.remotecontrol.program.ProgramParams;
import com.obrilor.remotecontrol.view.CustomListPopupWindow;
import com.obrilor.remotecontrol.view.LoadMoreRefreshLayout;
import com.obrilor.remotecontrol.view.LoadingDialog;
import com.obrilor.remotecontrol.view.program.MessageListItem;
import com.obrilor.remotecontrol.view.program.MyMessageListLayout;
import com.obrilor.remotecontrol.view.slidedeletelist.SlideDeleteAdapter;
import com.obrilor.remotecontrol.view.slidedeletelist.SlideDeleteItem;
import com.obrilor.remotecontrol.view.slidedeletelist.SlideDeleteViewHolder;
import com.google.gson.Gson;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements FragmentEventListener so the host can pass in the title-bar right-button click and
 * activity results. The view fields are injected by ButterKnife.bind in onCreateView and are unset
 * before that.
 */
public class ProgramMessageFragment extends BaseFragment implements FragmentEventListener {

    /**
     * List that hosts mAdapter. Its inner list view is also passed to mRefreshLayout in initView
     * so that load-more works on it.
     */
    @Bind(R.id.message_list_layout)
    MyMessageListLayout mMessageListLayout;

    /**
     * 上拉下拉刷新
     */
    @Bind(R.id.refresh_layout)
    LoadMoreRefreshLayout mRefreshLayout;

    /**
     * 暂无消息文字
     */
    @Bind(R.id.no_result_text)
    TextView mNoresultText;

    /**
     * 暂无消息
     */
    @Bind(R.id.no_result_layout)
    LinearLayout mNoresultLayout;
    /**
     * Created in initView and holds every loaded MyMessagesInfo row. loadData reads its ids for
     * paging, and the menu actions change its rows in place. It is null until onCreateView runs,
     * which is why changeEmptyTextView and onRightBtnClick check it.
     */
    private MyMessagesAdapter mAdapter;

    /**
     * 标记是否加载到底了
     */
    private boolean mIsLoadEnd = false;

    /**
     * 右上角操作菜单的popupwindow
     */
    private CustomListPopupWindow mPopupWindow;

    public static ProgramMessageFragment newInstance() {
        ProgramMessageFragment fragment = new ProgramMessageFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_program_message, container, false);
        // Binding has to happen before initView, because initView uses the injected views straight
        // away.
        ButterKnife.bind(this, root);
        initView();
        return root;
    }

    private void initView() {
        mAdapter = new MyMessagesAdapter(getActivity());
        mMessageListLayout.setAdapter(mAdapter);
        // While any row is slid open, pull-to-refresh is switched off so the horizontal slide and
        // the pull gesture don't fight. The null check covers a callback that arrives while the
        // field is unset.
        mMessageListLayout.setSlideDeleteListener((hasItemOn) -> {
            if (mRefreshLayout != null) {
                mRefreshLayout.setEnabled(!hasItemOn);
            }
        });
        DialogUtils.initRefreshLayout(mRefreshLayout);
        // Pull-down reloads the newest page, and the load-more listener fetches the next older
        // page.
        mRefreshLayout.setOnRefreshListener(this::loadNewestData);
        mRefreshLayout.setViewGroup(mMessageListLayout.getListView());
        mRefreshLayout.setRefreshLayoutListener(this::loadMoreData);

        // Kept hidden until the first load finishes and changeEmptyTextView decides, so the empty
        // text doesn't flash before data arrives.
        mNoresultLayout.setVisibility(View.INVISIBLE);
        mNoresultText.setText("你还没有消息哦~");

        // Posted to the view's queue so the spinner and the first fetch start once the view is
        // attached, not inside onCreateView.
        mRefreshLayout.post(() -> {
            mRefreshLayout.setRefreshing(true);
            loadNewestData();
        });
    }

    /**
     * 加载最新消息数据
     */
    final void loadNewestData() {
        // With no network no request is sent. Only the spinner, started by the pull gesture or by
        // initView, is stopped.
        if (!NetworkUtils.checkNetwork(true)) {
            mRefreshLayout.setRefreshing(false);
        } else {
            loadData(true);
        }
    }

    /**
     * 加载更多
     */
    final void loadMoreData() {
        // Unlike loadNewestData, nothing needs resetting when offline, because the load-more
        // indicator is only switched on later, inside loadData.
        if (NetworkUtils.checkNetwork(true)) {
            loadData(false);
        }
    }

    /**
     * @param isLoadNewest 是否是加载最新数据，否则是加载更多数据
     */
    private void loadData(final boolean isLoadNewest) {
        // "-1" is the cursor sent for the newest page. For load-more it is replaced below by the
        // smallest message id held.
        String msgId = "-1";
        if (!isLoadNewest) {
            // After an empty page, load-more returns here without a request and without turning
            // its indicator on.
            if (mIsLoadEnd) {
                return;
            }
            mRefreshLayout.setIsLoading(true);
            List<MyMessagesInfo> list = mAdapter.getDatas();
            // Scans every row for the smallest messageId and skips rows without messageInfo. For
            // example, ids 120, 98 and 105 give the cursor "98". With no usable rows, min stays
            // Integer.MAX_VALUE and is sent as "2147483647".
            int min = Integer.MAX_VALUE;
            for (MyMessagesInfo item : list) {
                if (item.messageInfo != null) {
                    if (item.messageInfo.getMessageId() < min) {
                        min = item.messageInfo.getMessageId();
                    }
                }
            }
            msgId = min + "";
        }
        // The paging cursor goes into the request, which is sent as a map of fields.
        GetMessageListReq req = getMessageListReq(msgId);
        Subscription subscription = appAction.getMessageService()
                .getMessageList(req.toMap())
                .compose(AppActionImpl.defaultSchedulers())
                .subscribe(new BaseSubscriber<BaseMessageResponse<List<MessageInfo>>>() {
                    // A failed request only stops the indicator and recomputes the empty view. The
                    // current rows and mIsLoadEnd are left unchanged.
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        loadFinish(isLoadNewest);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(BaseMessageResponse<List<MessageInfo>> messagesInfoBaseResponse) {
                        // A non-OK response shows the server's message and leaves the rows alone.
                        // loadFinish below still runs for both outcomes.
                        if (messagesInfoBaseResponse.isOk()) {
                            List<MessageInfo> list = messagesInfoBaseResponse.getData();
                            // A null data list changes neither the rows nor mIsLoadEnd.
                            if (list != null) {
                                List<MyMessagesInfo> myMessagesInfoList = new ArrayList<MyMessagesInfo>();
                                for (MessageInfo msgItem : list) {
                                    // Each server message is wrapped in a row model so the
                                    // slide-delete adapter can hold it.
                                    MyMessagesInfo item = new MyMessagesInfo();
                                    item.messageInfo = msgItem;
                                    myMessagesInfoList.add(item);
                                }
                                if (myMessagesInfoList.size() > 0) {
                                    if (isLoadNewest) {
                                        // The newest page replaces the current items.
                                        mAdapter.clearDatas();
                                        mAdapter.addDatasFromStart(myMessagesInfoList);
                                        // Re-enables paging that an earlier empty page had
                                        // stopped.
                                        mIsLoadEnd = false;
                                    } else {
                                        // Older-page results are appended after the existing rows.
                                        mAdapter.addDatasFromEnd(myMessagesInfoList);
                                    }
                                } else { //无新数据
                                    // An empty page ends paging for both kinds of load. An empty
                                    // newest page also clears the current items.
                                    if (isLoadNewest) {
                                        mAdapter.clearDatas();
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    mIsLoadEnd = true;
                                }
                            }
                        } else {
                            FunApplication.getInstance().showToast(messagesInfoBaseResponse.getRetMsg());
                        }
                        loadFinish(isLoadNewest);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 加载完毕
     */
    private void loadFinish(boolean isLoadNewest) {
        // Each kind of load stops only its own indicator: the pull spinner for newest, the
        // load-more state otherwise. The null checks cover a callback that arrives while the views
        // are unset. The empty view is then recomputed from the adapter count.
        if (isLoadNewest) {
            if (mRefreshLayout != null) {
                mRefreshLayout.setRefreshing(false);
            }
        } else {
            if (mRefreshLayout != null) {
                mRefreshLayout.setIsLoading(false);
            }
        }
        changeEmptyTextView();
    }

    /**
     * 获取消息列表请求
     *
     * @param msgId 最后一条消息ID
     */
    private GetMessageListReq getMessageListReq(String msgId) {
        // getUserInfo must return a user here, because its account and id are read directly.
        UserInfoEntity userInfoEntity = AccountManager.getInstance().getUserInfo();
        GetMessageListReq req = new GetMessageListReq(NetworkUtils.getDeviceId(getActivity()));
        req.setAccount(userInfoEntity.getAccount());
        // The request type is always "1" for this list.
        req.setType("1");
        req.setUserId(userInfoEntity.getUserId());
        req.setMessageId(msgId);
        // The sign is computed over account, then the request's own random value, then a fixed
        // suffix, in that order. readAll, deleteAll and the adapter's read and delete requests
        // build their signs the same way.
        req.setSign(SignUtils.getSign(req.getAccount() + req.getRandom() + "SIGN_KEY_PLACEHOLDER"));
        return req;
    }

    @Override
    public void onRightBtnClick(View view) {
        // Offline or before initView, the click does nothing. With zero rows it shows a toast
        // instead of the menu.
        if (NetworkUtils.checkNetwork(true)) {
            if (mAdapter != null) {
                if (mAdapter.getCount() <= 0) {
                    FunApplication.getInstance().showToast("你还没有消息哦");
                } else {
                    // Offsets are in dp and are converted to px with dip2px when the popup is
                    // built.
                    int offsetX = 3;
                    int offsetY = 1;
                    // The popup, its items and its listener are built on the first click only.
                    // Later clicks just re-anchor and show it.
                    if (mPopupWindow == null) {
                        mPopupWindow = new CustomListPopupWindow(getActivity());
                        List<String> list = new ArrayList<String>();
                        list.add("全部标为已读");
                        list.add("全部删除");
                        mPopupWindow.setItems(list);
                        mPopupWindow.setWidth(ImageLoaderUtils.dip2px(getActivity(), 130));
                        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Position matches the item list built above: 0 is mark all read, 1 is
                        // delete all. The menu closes as soon as the confirm dialog is shown, and
                        // the action runs only when the user presses the confirm button.
                        mPopupWindow.setOnItemClickListener((parent, view1, position, id) -> {
                            DialogUtils.showConfirmDialog(getActivity(), "",
                                    DialogUtils.getSizedText(list.get(position) + "?", 26),
                                    "确定",
                                    () -> {
                                        if (position == 0) {
                                            readAll();
                                        } else if (position == 1) {
                                            deleteAll();
                                        }
                                    },
                                    "取消", null);
                            mPopupWindow.dismiss();
                        });
                        mPopupWindow.setHorizontalOffset(ImageLoaderUtils.dip2px(getActivity(), offsetX));
                        mPopupWindow.setVerticalOffset(ImageLoaderUtils.dip2px(getActivity(), offsetY));
                    }

                    // The anchor is set on every show so the popup follows whichever view raised
                    // the click.
                    mPopupWindow.setAnchorView(view);
                    mPopupWindow.show();
                }
            }
        }
    }

    /**
     * This fragment handles no activity results.
     */
    @Override
    public void setActivityResult(int requestCode, int resultCode, final Intent data) {
    }

    /**
     * 全部标为已读
     */
    private void readAll() {
        // On success every loaded row is marked read locally and the list is redrawn, so the
        // unread dots clear without a reload. Errors show the exception message, and a non-OK
        // response shows the server's return code.
        if (NetworkUtils.checkNetwork(true)) {
            MessageBaseReq req = new MessageBaseReq(NetworkUtils.getDeviceId(getActivity()));
            UserInfoEntity userInfoEntity = AccountManager.getInstance().getUserInfo();
            req.setAccount(userInfoEntity.getAccount());
            req.setUserId(userInfoEntity.getUserId());
            req.setSign(SignUtils.getSign(req.getAccount() + req.getRandom() + "SIGN_KEY_PLACEHOLDER"));
            Subscription subscription = appAction.getMessageService().readAllMessage(req)
                    .compose(AppActionImpl.defaultSchedulers())
                    .subscribe(new BaseSubscriber<BaseMessageResponse<Void>>() {
                        @Override
                        public void onError(ExceptionHandle.ResponseThrowable e) {
                            FunApplication.getInstance().showToast("操作失败:" + e.message);
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onNext(BaseMessageResponse<Void> response) {
                            if (response.isOk()) {
                                List<MyMessagesInfo> list = mAdapter.getDatas();
                                // The loop and redraw are skipped when no rows are held, but the
                                // success toast still shows.
                                if (list != null && list.size() > 0) {
                                    for (MyMessagesInfo info : list) {
                                        if (info.messageInfo != null) {
                                            info.messageInfo.setRead(true);
                                        }
                                    }
                                    mAdapter.notifyDataSetChanged();
                                }
                                FunApplication.getInstance().showToast("已全部标为已读");
                            } else {
                                FunApplication.getInstance().showToast("操作失败:" + response.getRetCode());
                            }
                        }
                    });
            addSubscription(subscription);
        }
    }

    /**
     * 全部删除
     */
    private void deleteAll() {
        // On success all rows are cleared locally and the list is redrawn. changeEmptyTextView
        // then shows the empty view, and no reload is made. Failures report the same way as in
        // readAll.
        if (NetworkUtils.checkNetwork(true)) {
            MessageBaseReq deleteAllReq = new MessageBaseReq(NetworkUtils.getDeviceId(getActivity()));
            UserInfoEntity userInfoEntity = AccountManager.getInstance().getUserInfo();
            deleteAllReq.setAccount(userInfoEntity.getAccount());
            deleteAllReq.setUserId(userInfoEntity.getUserId());
            deleteAllReq.setSign(SignUtils.getSign(deleteAllReq.getAccount() + deleteAllReq.getRandom() + "SIGN_KEY_PLACEHOLDER"));
            Subscription subscription = appAction.getMessageService().deleteAllMessage(deleteAllReq)
                    .compose(AppActionImpl.defaultSchedulers())
                    .subscribe(new BaseSubscriber<BaseMessageResponse<Void>>() {
                        @Override
                        public void onError(ExceptionHandle.ResponseThrowable e) {
                            FunApplication.getInstance().showToast("操作失败:" + e.message);
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onNext(BaseMessageResponse<Void> response) {
                            if (response.isOk()) {
                                mAdapter.clearDatas();
                                mAdapter.notifyDataSetChanged();
                                FunApplication.getInstance().showToast("已全部删除");
                                changeEmptyTextView();
                            } else {
                                FunApplication.getInstance().showToast("操作失败:" + response.getRetCode());
                            }
                        }
                    });
            addSubscription(subscription);
        }
    }

    /**
     * 改变空view状态
     */
    private void changeEmptyTextView() {
        // The empty view is visible when there is no adapter or it has zero rows. Otherwise it is
        // INVISIBLE, which still takes up layout space.
        int visibility;
        if (mAdapter == null) {
            visibility = View.VISIBLE;
        } else {
            if (mAdapter.getCount() > 0) {
                visibility = View.INVISIBLE;
            } else {
                visibility = View.VISIBLE;
            }
        }
        if (mNoresultLayout != null) {
            mNoresultLayout.setVisibility(visibility);
        }
    }

    /**
     * Row model wrapping one server MessageInfo. mListItem, inherited from SlideDeleteItem, is the
     * row view the adapter requires before it acts on a row.
     */
    public class MyMessagesInfo extends SlideDeleteItem {
        public MessageInfo messageInfo;
    }

    /**
     * 我的消息列表适配器
     */
    public class MyMessagesAdapter extends SlideDeleteAdapter<MyMessagesInfo, MyMessagesAdapter.ViewHolder, MessageListItem> {

        /**
         * 是否正在请求点击变已读接口
         */
        private boolean mIsReading = false;

        /**
         * The context is kept by SlideDeleteAdapter as mContext and is used for inflating rows,
         * dialogs and device ids.
         */
        public MyMessagesAdapter(Context context) {
            super(context);
        }

        /**
         * 消息点击事件
         *
         * @param position 点击位置
         */
        @Override
        public void itemBtnClick(int position) {
            // A click is dropped when it comes too fast, when offline, or while an earlier read
            // request is still running. A read message opens at once. An unread one is first
            // marked read on the server, and afterRead runs on success, failure and error alike,
            // so it is always the step that clears mIsReading.
            if (!DialogUtils.isFastClick() && NetworkUtils.checkNetwork(true)) {
                if (mIsReading) {
                    return;
                }
                final MyMessagesInfo info = (MyMessagesInfo) getItem(position);
                // Rows without messageInfo or without a bound row view are ignored, since the
                // status-dot update below goes through mListItem.
                if (info != null && info.messageInfo != null && info.mListItem != null) {
                    if (info.messageInfo.isRead()) { //已读消息直接点击向下走
                        afterRead(info);
                    } else {
                        // Set before the request so that a second tap returns early instead of
                        // sending another read. afterRead clears it.
                        mIsReading = true;
                        ReadMessageReq req = new ReadMessageReq(NetworkUtils.getDeviceId(mContext));
                        UserInfoEntity userInfoEntity = AccountManager.getInstance().getUserInfo();
                        List<String> ids = new ArrayList<>();
                        // Sends the message's string id, not the numeric messageId that loadData
                        // uses as its paging cursor.
                        ids.add(info.messageInfo.getId());
                        req.setAccount(userInfoEntity.getAccount());
                        req.setMessageIds(ids);
                        req.setUserId(userInfoEntity.getUserId());
                        req.setSign(SignUtils.getSign(req.getAccount() + req.getRandom() + "SIGN_KEY_PLACEHOLDER"));
                        Subscription subscription = appAction.getMessageService().readMessage(req)
                                .compose(AppActionImpl.defaultSchedulers())
                                .subscribe(new BaseSubscriber<BaseMessageResponse<Void>>() {
                                    @Override
                                    public void onError(ExceptionHandle.ResponseThrowable e) {
                                        afterRead(info);
                                    }

                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onNext(BaseMessageResponse<Void> baseResponse) {
                                        if (baseResponse.isOk()) {
                                            info.messageInfo.setRead(true);
                                            // The row view's tag holds its ViewHolder. The status
                                            // dot is made transparent in place, so this row
                                            // updates without a full notify.
                                            final ViewHolder viewHolder = (ViewHolder) info.mListItem.getTag();
                                            if (viewHolder != null && viewHolder.mIcon != null) {
                                                GradientDrawable drawable = (GradientDrawable) viewHolder.mIcon.getBackground();
                                                drawable.setColor(getResources().getColor(R.color.transparent));
                                                drawable.setStroke(0, 0);
                                            }
                                        }
                                        afterRead(info);
                                    }
                                });
                        addSubscription(subscription);
                    }
                }
            }
        }

        /**
         * 点击删除消息
         *
         * @param position 点击位置
         */
        @Override
        public void clickDeleteBtn(final int position) {
            // Asks for confirmation with the message title. It then shows a loading dialog, sends
            // a delete for the message's id and removes the row at position on success. The
            // loading dialog is dismissed on error, on the response and on completion.
            if (NetworkUtils.checkNetwork(true)) {
                MyMessagesInfo info = (MyMessagesInfo) getItem(position);
                if (info != null && info.messageInfo != null && info.mListItem != null) {
                    DialogUtils.showConfirmDialog(mContext,
                            "",
                            DialogUtils.getSizedText("是否删除[" + info.messageInfo.getTitle() + "]?", 26),
                            "确定",
                            () -> {
                                // A second fast tap on the confirm button is ignored.
                                if (!DialogUtils.isFastClick()) {
                                    final LoadingDialog dialog = DialogUtils.showLoadingDialog(mContext, "正在删除");
                                    dialog.show();
                                    UserInfoEntity userInfoEntity = AccountManager.getInstance().getUserInfo();
                                    DeleteMessageReq req = new DeleteMessageReq(NetworkUtils.getDeviceId(mContext));
                                    req.setAccount(userInfoEntity.getAccount());
                                    List<String> ids = new ArrayList<>();
                                    ids.add(info.messageInfo.getId());
                                    req.setMessageIds(ids);
                                    req.setUserId(userInfoEntity.getUserId());
                                    req.setSign(SignUtils.getSign(req.getAccount() + req.getRandom() + "SIGN_KEY_PLACEHOLDER"));
                                    Subscription subscription = appAction.getMessageService().deleteMessage(req)
                                            .compose(AppActionImpl.defaultSchedulers())
                                            .subscribe(new BaseSubscriber<BaseMessageResponse<Void>>() {
                                                @Override
                                                public void onError(ExceptionHandle.ResponseThrowable e) {
                                                    dialog.dismiss();
                                                    FunApplication.getInstance().showToast("删除失败:" + e.message);
                                                }

                                                @Override
                                                public void onCompleted() {
                                                    dialog.dismiss();
                                                }

                                                @Override
                                                public void onNext(BaseMessageResponse<Void> response) {
                                                    dialog.dismiss();
                                                    if (response.isOk()) {
                                                        // position is the index captured when the delete
                                                        // button was pressed.
                                                        removeItem(position);
                                                    } else {
                                                        // On failure the server's message is shown and the
                                                        // row stays.
                                                        FunApplication.getInstance().showToast(response.getRetMsg());
                                                    }
                                                }
                                            });
                                    addSubscription(subscription);
                                }
                            },
                            "取消", null);
                }
            }
        }

        /**
         * 标已读完成，可打开详情了
         */
        private void afterRead(MyMessagesInfo info) {
            // Types 0 and 3 carry a JSON context, which is parsed into MessageContextInfo and used
            // to open the program. If it parses to null, or the type is any other value, nothing
            // opens. Still and mid are each set as both URL and value, and subtitle and desc are
            // sent empty. mIsReading is cleared at the end, which lets itemBtnClick accept the
            // next tap.
            switch (info.messageInfo.getType()) {
                case 0:
                case 3:
                    Gson gson = new Gson();
                    MessageContextInfo contextInfo = gson.fromJson(info.messageInfo.getContext(), MessageContextInfo.class);
                    if (contextInfo != null) {
                        ProgramParams data = new ProgramParams();
                        data.setStillUrl(contextInfo.getStill());
                        data.setStill(contextInfo.getStill());
                        data.setName(contextInfo.getName());
                        data.setActionTemplate(contextInfo.getAction_template());
                        data.setMidUrl(contextInfo.getMid());
                        data.setMid(contextInfo.getMid());
                        data.setSubtitle("");
                        data.setDesc("");
                        ProgramNavigator.openProgram(mContext, data);
                    }
                    break;
                case 1:
                    break;
                case 2:
                    break;
                default:
                    break;
            }
            mIsReading = false;
        }

        @Override
        public MessageListItem createListItem() {
            // Creates the slide-delete container view for one row. The holder's content goes
            // inside it.
            return new MessageListItem(mContext);
        }

        @Override
        public ViewHolder createViewHolder() {
            // The row content is inflated with no parent. The holder then binds its four views
            // from this view.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_mymessages_left, null);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void bindData(MyMessagesInfo data, ViewHolder viewHolder) {
            // Unread messages get a red-filled status dot and read ones a transparent dot, with
            // the stroke cleared in both. Type 0 shows the subscribe icon, type 1 the event icon,
            // and type 2, type 3 and any other type the remind icon. The create time is passed to
            // formatTime as a string. A row with no messageInfo keeps whatever its views showed
            // before.
            if (data.messageInfo != null) {
                GradientDrawable drawable = (GradientDrawable) viewHolder.mIcon.getBackground();
                if (data.messageInfo.isRead()) {
                    drawable.setColor(getResources().getColor(R.color.transparent));
                } else {
                    drawable.setColor(getResources().getColor(R.color.call_vc_red));
                }
                drawable.setStroke(0, 0);

                if (data.messageInfo.getType() == 0) {
                    viewHolder.mTypeName.setImageResource(R.drawable.icon_subscribe);
                } else if (data.messageInfo.getType() == 1) {
                    viewHolder.mTypeName.setImageResource(R.drawable.icon_event);
                } else if (data.messageInfo.getType() == 2) {
                    viewHolder.mTypeName.setImageResource(R.drawable.icon_remind);
                } else if (data.messageInfo.getType() == 3) {
                    viewHolder.mTypeName.setImageResource(R.drawable.icon_remind);
                } else {
                    viewHolder.mTypeName.setImageResource(R.drawable.icon_remind);
                }

                viewHolder.mName.setText(data.messageInfo.getTitle());
                viewHolder.mTime.setText(TimeUtils.formatTime("" + data.messageInfo.getCreateTime()));
            }
        }

        /**
         * Holds the four views of one message row. They are bound in the constructor, and
         * mIsNeedInflate, inherited from SlideDeleteViewHolder, is set to false after binding.
         */
        public class ViewHolder extends SlideDeleteViewHolder {

            @Bind(R.id.messages_status_icon)
            public ImageView mIcon;

            @Bind(R.id.messages_type_text)
            public ImageView mTypeName;

            @Bind(R.id.messages_name_text)
            public TextView mName;

            @Bind(R.id.messages_time_text)
            public TextView mTime;

            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                mIsNeedInflate = false;
            }
        }
    }
}
