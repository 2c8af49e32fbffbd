/*
 * Shows the signed-in user's program messages in a list with pull-to-refresh, load-more,
 * swipe-to-delete and a menu to mark all read or clear all. Every server call builds its request
 * from the stored account session and signs account plus the request's random value plus a fixed
 * key. It then runs the call through the default schedulers and passes the subscription to
 * addSubscription. The adapter's list is the shared state: fresh loads replace it, load-more
 * appends the page older than the smallest id shown, and read, delete and clear replies change it
 * in place before the empty view is recomputed.
 */
package com.obrilor.remotecontrol.user.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.AppActionImpl;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.DeleteMessageReq;
import com.obrilor.remotecontrol.api.request.GetMessageListReq;
import com.obrilor.remotecontrol.api.request.MessageBaseReq;
import com.obrilor.remotecontrol.api.request.ReadMessageReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.base.BaseFragment;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.model.MessageContextInfo;
import com.obrilor.remotecontrol.model.MessageInfo;
import com.obrilor.remotecontrol.program.ProgramItem;
import com.obrilor.remotecontrol.program.ProgramNavigator;
import com.obrilor.remotecontrol.user.ActivityEventListener;
import com.obrilor.remotecontrol.user.info.UserSession;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.SignUtils;
import com.obrilor.remotecontrol.util.TimeUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.widget.CustomListPopupWindow;
import com.obrilor.remotecontrol.widget.LoadMoreRefreshLayout;
import com.obrilor.remotecontrol.widget.dialog.LoadingDialog;
import com.obrilor.remotecontrol.widget.program.MyMessageItemView;
import com.obrilor.remotecontrol.widget.program.MyMessageListLayout;
import com.obrilor.remotecontrol.widget.slidedeletelist.SlideDeleteAdapter;
import com.obrilor.remotecontrol.widget.slidedeletelist.SlideItemData;
import com.obrilor.remotecontrol.widget.slidedeletelist.SlideViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 影视-消息列表
 */
public class ProgramMessageFragment extends BaseFragment implements ActivityEventListener {

    /**
     * ButterKnife fills these views in onCreateView, and unbinding sets them to null, which is why
     * several callbacks check them for null first.
     */
    @BindView(R.id.message_list_layout)
    MyMessageListLayout mMessageListLayout;
    @BindView(R.id.refresh_layout)
    LoadMoreRefreshLayout mRefreshLayout;
    @BindView(R.id.no_result_text)
    TextView mNoresultText;
    @BindView(R.id.no_result_layout)
    LinearLayout mNoresultLayout;

    /**
     * Created in initView, before any listener can fire; its item list is what every load, read
     * and delete callback reads or changes.
     */
    private MyMessagesAdapter mAdapter;
    /**
     * Built on the first menu click and then reused, so its two entries and their order stay fixed
     * from then on.
     */
    private CustomListPopupWindow mPopupWindow;
    /**
     * Set when a page comes back empty; load-more does nothing until a fresh load returns at least
     * one message and clears it.
     */
    private boolean noMoreData = false;

    public static ProgramMessageFragment newInstance() {
        return new ProgramMessageFragment();
    }

    /**
     * A missing or empty adapter shows the no-result layout. INVISIBLE rather than GONE hides it
     * but keeps its space in the layout.
     */
    private void updateEmptyView() {
        if (mAdapter != null && mAdapter.getCount() > 0) {
            if (mNoresultLayout != null) {
                mNoresultLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            if (mNoresultLayout != null) {
                mNoresultLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initView() {
        // The adapter must exist before the refresh and load-more listeners are set, since both
        // read its data.
        mAdapter = new MyMessagesAdapter(getActivity());
        mMessageListLayout.setAdapter(mAdapter);
        // While a row is being slid, pull-to-refresh is turned off so the swipe is not read as a
        // refresh gesture.
        mMessageListLayout.setSlideDeleteListener(touched -> onSlideStateChanged(touched));
        UiUtils.setRefreshColors(mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(() -> refresh());
        mRefreshLayout.setViewGroup(mMessageListLayout.getListView());
        mRefreshLayout.setLoadMoreListener(() -> loadMore());
        mNoresultLayout.setVisibility(View.INVISIBLE);
        mNoresultText.setText(R.string.toast_tvprogram_no_messages);
        // 界面布局完成后开始首次刷新
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
    }

    /**
     * touched is true while a row is being swiped and false once the swipe ends, which turns
     * refresh back on.
     */
    private void onSlideStateChanged(boolean touched) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnabled(!touched);
        }
    }

    /**
     * The spinner is shown here because refresh() does not show it. refresh() hides it again if
     * the user is not logged in.
     */
    private void startRefresh() {
        mRefreshLayout.setRefreshing(true);
        refresh();
    }

    /**
     * pos indexes the popup items built in onViewClick: 0 is read all, 1 is clear all, and any
     * other value does nothing.
     */
    private void onMenuConfirmed(int pos) {
        if (pos == 0) {
            readAllMessages();
        } else if (pos == 1) {
            clearAllMessages();
        }
    }

    /**
     * fresh true requests the newest page and replaces the list. False requests the page older
     * than the oldest message shown and appends it, so the message id sent to the server picks the
     * page.
     */
    private void loadMessages(boolean fresh) {
        String latestMsgId;
        if (!fresh) {
            if (noMoreData) {
                return;
            }
            // This load-more spinner is cleared by onLoadFinished(false) after both a reply and an
            // error.
            mRefreshLayout.setIsLoading(true);

            List<MessageItem> items = mAdapter.getData();
            // Example: loaded ids 42, 17 and 30 give minId 17, which is sent as "17". If no item
            // has a message, Integer.MAX_VALUE is sent as it is.
            int minId = Integer.MAX_VALUE;
            for (MessageItem item : items) {
                if (item.message != null
                        && item.message.getMessageId() < minId) {
                    minId = item.message.getMessageId();
                }
            }
            latestMsgId = "" + minId;
        } else {
            latestMsgId = "-1"; // -1代表拉去最新的消息
        }
        GetMessageListReq request = buildMessageListRequest(latestMsgId);
        rx.Subscription
                s =
                appAction.getMessageService().getMessageList(request.toMap())
                        .compose(AppActionImpl.defaultSchedulers())
                        .subscribe(new BaseSubscriber<BaseMessageResponse<List<MessageInfo>>>() {
                            @Override
                            public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                                // An error only stops the spinner and recomputes the empty view;
                                // the list and noMoreData stay as they were.
                                onLoadFinished(fresh);
                            }

                            @Override
                            public void onNext(BaseMessageResponse<List<MessageInfo>> response) {
                                if (response.isOk()) {
                                    List<MessageInfo> msgs = response.getData();
                                    // A null data list changes neither the list nor noMoreData.
                                    if (msgs != null) {
                                        List<MessageItem> newData =
                                                new ArrayList<>();
                                        for (MessageInfo info : msgs) {
                                            MessageItem item = new MessageItem();
                                            item.message = info;
                                            newData.add(item);
                                        }
                                        // An empty page stops further load-more requests until a
                                        // fresh load returns data. An empty fresh result also sets
                                        // the flag and clears the current items.
                                        if (newData
                                                .size() > 0) {
                                            if (fresh) {
                                                // Clearing and then prepending puts the new page in
                                                // place of everything shown before.
                                                mAdapter.clearData();
                                                mAdapter.prependData(newData);
                                                noMoreData = false;
                                            } else {
                                                mAdapter.appendData(newData);
                                            }
                                        } else {
                                            if (fresh) {
                                                mAdapter.clearData();
                                                mAdapter.notifyDataSetChanged();
                                            }
                                            noMoreData = true;
                                        }
                                    }
                                } else {
                                    // A non-ok reply shows the server's message and leaves the
                                    // list unchanged, but the load is still ended below.
                                    FunApplication.getInstance().postToast(response.getRetMsg());
                                }

                                // This runs after both ok and non-ok replies, so the spinner that
                                // was started is always stopped.
                                onLoadFinished(fresh);
                            }

                            @Override
                            public void onCompleted() {

                            }
                        });

        // Every request in this file, including those made from the adapter, is handed to
        // addSubscription in the same way.
        addSubscription(s);
    }

    /**
     * fresh picks which of the two spinners to stop, matching the one that loadMessages or
     * startRefresh started.
     */
    private void onLoadFinished(boolean fresh) {
        if (fresh) {
            if (mRefreshLayout != null) {
                mRefreshLayout.setRefreshing(false);
            }
        } else {
            if (mRefreshLayout != null) {
                mRefreshLayout.setIsLoading(false);
            }
        }
        updateEmptyView();
    }

    private void loadMore() {
        // isLoggedIn(true) is checked before every server action in this file; when it returns
        // false the action is dropped.
        if (!CommonUtils.isLoggedIn(true)) {
            return;
        }

        loadMessages(false);
    }

    private void refresh() {
        // This path clears the refresh spinner itself, because either the pull gesture or
        // startRefresh has already shown it.
        if (!CommonUtils.isLoggedIn(true)) {
            mRefreshLayout.setRefreshing(false);
            return;
        }

        loadMessages(true);
    }

    /**
     * Deletes all messages on the server. The local list is emptied only on an ok reply, so a
     * failure leaves the rows in place.
     */
    private void clearAllMessages() {
        if (!CommonUtils.isLoggedIn(true)) {
            return;
        }
        MessageBaseReq req = new MessageBaseReq(CommonUtils.getVersionName(getActivity()));
        UserSession session = AccountManager.getInstance().getAccountStore();
        req.setAccount(session.getUserName());
        req.setUserId(session.getUserId());
        // The signature input is the account, then the request's random value, then a fixed key,
        // in the same order as every request here.
        req.setSign(SignUtils.sign(req.getAccount() + req.getRandom() + "YOUR_SIGN_KEY"));
        rx.Subscription
                s =
                appAction.getMessageService().deleteAllMessage(req)
                        .compose(AppActionImpl.defaultSchedulers())
                        .subscribe(new BaseSubscriber<BaseMessageResponse<Void>>() {
                            @Override
                            public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                                FunApplication.getInstance().postToastResource(R.string.toast_op_fail);
                            }

                            @Override
                            public void onNext(BaseMessageResponse<Void> response) {
                                if (response.isOk()) {
                                    mAdapter.clearData();
                                    mAdapter.notifyDataSetChanged();
                                    FunApplication.getInstance()
                                            .postToastResource(R.string.tvprogram_has_read_all);

                                    updateEmptyView();
                                } else {
                                    // Non-ok replies report the numeric return code, filled into
                                    // the format string, rather than the server message that
                                    // loadMessages shows.
                                    FunApplication.getInstance()
                                            .postToast(String.format(
                                                    getString(R.string.toast_op_fail_with_code),
                                                    response.getRetCode()));
                                }
                            }

                            @Override
                            public void onCompleted() {

                            }
                        });

        addSubscription(s);
    }

    /**
     * Marks all messages read on the server. On an ok reply each loaded item is flagged read
     * locally, so the rebind clears the unread colour without a reload.
     */
    private void readAllMessages() {
        if (!CommonUtils.isLoggedIn(true)) {
            return;
        }
        MessageBaseReq req = new MessageBaseReq(CommonUtils.getVersionName(getActivity()));
        UserSession session = AccountManager.getInstance().getAccountStore();
        req.setAccount(session.getUserName());
        req.setUserId(session.getUserId());
        req.setSign(SignUtils.sign(req.getAccount() + req.getRandom() + "YOUR_SIGN_KEY"));
        rx.Subscription
                s =
                appAction.getMessageService().readAllMessage(req)
                        .compose(AppActionImpl.defaultSchedulers())
                        .subscribe(new BaseSubscriber<BaseMessageResponse<Void>>() {
                            @Override
                            public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                                FunApplication.getInstance().postToastResource(R.string.toast_op_fail);
                            }

                            @Override
                            public void onNext(BaseMessageResponse<Void> response) {
                                if (response.isOk()) {
                                    List<MessageItem> items = mAdapter.getData();
                                    if (items != null && items.size() > 0) {
                                        for (MessageItem item : items) {
                                            if (item.message != null) {
                                                // 全部设置为已读
                                                item.message.setRead(true);
                                            }
                                        }
                                        // Rebinding redraws each status icon from the new read
                                        // flag in bindViewHolder.
                                        mAdapter.notifyDataSetChanged();
                                    }

                                    FunApplication.getInstance()
                                            .postToastResource(R.string.tvprogram_has_read_all);
                                } else {
                                    FunApplication.getInstance()
                                            .postToast(String.format(
                                                    getString(R.string.toast_op_fail_with_code),
                                                    response.getRetCode()));
                                }
                            }

                            @Override
                            public void onCompleted() {

                            }
                        });

        addSubscription(s);
    }

    /**
     * latestId is "-1" for the newest page, or the smallest id already shown when loading older
     * ones. The type is always "1" for this list.
     */
    private GetMessageListReq buildMessageListRequest(String latestId) {
        UserSession session = AccountManager.getInstance().getAccountStore();
        GetMessageListReq request = new GetMessageListReq(CommonUtils.getVersionName(getActivity()));
        request.setAccount(session.getUserName());
        request.setType("1");
        request.setUserId(session.getUserId());
        request.setMessageId(latestId);
        request.setSign(SignUtils.sign(request.getAccount()
                + request.getRandom()
                + "YOUR_SIGN_KEY"));

        return request;
    }

    @Override
    public void onViewClick(View v) {
        // Opens the read-all / clear-all menu anchored at the clicked view. With no messages
        // loaded it only shows a toast.
        if (!CommonUtils.isLoggedIn(true)) {
            return;
        }
        if (mAdapter != null) {
            if (mAdapter.getCount() <= 0) {
                FunApplication.getInstance().postToastResource(R.string.toast_tvprogram_no_messages);
                return;
            }

            if (mPopupWindow == null) {
                mPopupWindow = new CustomListPopupWindow(getActivity());
                // The click listener captures this list, so it is the same list that
                // onMenuItemClick indexes by position.
                final List<String> items = new ArrayList<>();
                items.add(getString(R.string.tvprogram_read_all));
                items.add(getString(R.string.tvprogram_clear_all));
                mPopupWindow.setItems(items);
                // The popup is 130 dp wide, and the offsets below are 10 dp and 1 dp, each
                // converted to pixels for the current screen.
                mPopupWindow.setWidth(ImageUtils.dipToPx(getActivity(), 130));
                mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                mPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position,
                            long id) {
                        onMenuItemClick(items, parent, view, position, id);
                    }
                });

                mPopupWindow.setHorizontalOffset(ImageUtils.dipToPx(getActivity(), 10));
                mPopupWindow.setVerticalOffset(ImageUtils.dipToPx(getActivity(), 1));
                // setDropDownGravity is called only on KitKat and later; older versions keep the
                // popup's default alignment.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mPopupWindow.setDropDownGravity(Gravity.TOP
                            | Gravity.RIGHT);
                }
            }
            mPopupWindow.setAnchorView(v);
            mPopupWindow.show();
        }
    }

    /**
     * Asks for confirmation using the chosen entry's text plus a question mark, wrapped at 26.
     * Confirming runs onMenuConfirmed with the same position.
     */
    private void onMenuItemClick(final List<String> items, AdapterView<?> parent, View view, final int position,
            long id) {
        String tip = "";
        String msg = items.get(position) + "?";
        String confirmTxt = getString(R.string.confirm);
        String cancelTxt = getString(R.string.cancel);
        UiUtils.createOkCancelDialog(getActivity(), tip, UiUtils.wrapText(msg, 26), confirmTxt,
                () -> onMenuConfirmed(position), cancelTxt, null);
        // The popup closes at once, without waiting for the dialog's answer.
        mPopupWindow.dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_program_message, container, false);
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * Left empty, so results from other activities are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Pairs one server MessageInfo with the slide row data inherited from SlideItemData. message
     * can be null, and the click, delete and bind paths check for that.
     */
    public class MessageItem extends SlideItemData {
        public MessageInfo message;
    }

    /**
     * Adapter for the swipeable message rows. A click on an unread message marks it read on the
     * server before opening it. Delete asks for confirmation, calls the server, and removes the
     * row on an ok reply.
     */
    public class MyMessagesAdapter
            extends
            SlideDeleteAdapter<MessageItem, MyMessagesAdapter.ViewHolder, MyMessageItemView> {

        /**
         * Blocks further item clicks from the moment a read request starts until openMessageTarget
         * runs, after either a reply or an error.
         */
        private boolean readInProgress = false;

        public MyMessagesAdapter(Context context) {
            super(context);
        }

        @Override
        public void onItemClick(final int position) {
            // The fast-click, login and in-progress checks all run before the item is looked up.
            if (UiUtils.isFastClick()) {
                return;
            }
            if (!CommonUtils.isLoggedIn(true)) {
                return;
            }

            if (readInProgress) {
                return;
            }
            final MessageItem item = getItem(position);
            // slideItem is needed later to reach the row's holder through its tag.
            if (item == null || item.message == null || item.slideItem == null) {
                return;
            }
            if (!item.message.isRead()) {
                //update readed messages info
                readInProgress = true;
                ReadMessageReq req = new ReadMessageReq(CommonUtils.getVersionName(context));
                UserSession session = AccountManager.getInstance().getAccountStore();
                List<String> ids = new ArrayList<>();
                ids.add(item.message.getId());
                req.setAccount(session.getUserName());
                req.setMessageIds(ids);
                req.setUserId(session.getUserId());
                req.setSign(SignUtils.sign(
                        req.getAccount() + req.getRandom() + "YOUR_SIGN_KEY"));
                rx.Subscription s = appAction.getMessageService().readMessage(req)
                        .compose(AppActionImpl.defaultSchedulers())
                        .subscribe(new BaseSubscriber<BaseMessageResponse<Void>>() {
                            @Override
                            public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                                // The message opens even when marking it read fails, and
                                // openMessageTarget clears readInProgress.
                                openMessageTarget(item);
                            }

                            @Override
                            public void onNext(BaseMessageResponse<Void> data) {
                                if (data.isOk()) {
                                    item.message.setRead(true);
                                    // The holder comes from the row view's tag. If it is present,
                                    // its status icon is made transparent right away instead of
                                    // waiting for a rebind.
                                    ViewHolder holder = (ViewHolder) item.slideItem.getTag();
                                    // 新消息刷新未读标识
                                    if (holder != null) {
                                        if (holder.mIcon != null) {
                                            GradientDrawable background =
                                                    (GradientDrawable) holder.mIcon.getBackground();
                                            background.setColor(getResources().getColor(
                                                    R.color.transparent));
                                            background.setStroke(0, 0);// 去掉边框
                                        }
                                    }
                                }
                                openMessageTarget(item);
                            }

                            @Override
                            public void onCompleted() {

                            }
                        });

                addSubscription(s);
            } else {
                openMessageTarget(item);
            }
        }

        private void openMessageTarget(final MessageItem item) {
            // Only types 0 and 3 open a program. The context JSON is parsed into
            // MessageContextInfo and copied into a ProgramItem, where poster and still both use
            // the still image, and media id and topic id both use mid.
            if (item.message.getType() == 0
                    || item.message.getType() == 3) {
                MessageContextInfo msgContext = new Gson()
                        .fromJson(item.message.getContext(), MessageContextInfo.class);
                // Gson returns null for a null or empty context string, and in that case nothing
                // opens.
                if (msgContext != null) {
                    ProgramItem prog = new ProgramItem();
                    prog.setPoster(msgContext.getStill());
                    prog.setStill(msgContext.getStill());
                    prog.setName(msgContext.getName());
                    prog.setActionTemplate(msgContext.getAction_template());
                    prog.setMediaId(msgContext.getMid());
                    prog.setTopicId(msgContext.getMid());
                    prog.setMediaType("");
                    prog.setVipType("");
                    ProgramNavigator.openProgramData(context, prog);
                }
            } else if (item.message.getType() != 1) {
                item.message.getType();
            }
            // Every path reaches this line, so the next item click is accepted again.
            readInProgress = false;
        }

        @Override
        protected void onItemDeleted() {
            super.onItemDeleted();
            // The empty view is recomputed after a delete, in case the removed row was the last
            // one.
            updateEmptyView();
        }

        /**
         * Shows a confirmation dialog naming the message title. The position captured here is the
         * one later passed to deleteItem.
         */
        @Override
        public void onDeleteClick(final int position, View btn) {
            if (!CommonUtils.isLoggedIn(true)) {
                return;
            }
            final MessageItem item = getItem(position);
            if (item == null || item.message == null || item.slideItem == null) {
                return;
            }
            // The message title fills the placeholder in sheet_clear_media, and wrapText breaks
            // the text at 26.
            final String tip = String.format(getString(R.string.sheet_clear_media), item.message.getTitle());
            final String confirmTxt = getString(R.string.confirm);
            final String cancelTxt = getString(R.string.cancel);
            UiUtils.createOkCancelDialog(context, "", UiUtils.wrapText(tip, 26), confirmTxt,
                    () -> deleteMessage(item, position), cancelTxt, null);
        }

        /**
         * position is the one captured in onDeleteClick. That row is removed only on an ok reply;
         * otherwise the list is unchanged.
         */
        private void deleteMessage(final MessageItem item, final int position) {
            if (UiUtils.isFastClick()) {
                return;
            }
            final LoadingDialog loading = UiUtils.createLoadingDialogWithTitle(context,
                    getString(R.string.loading_delete_collect));
            // dismiss is called from onError, onNext and onCompleted, so the dialog closes however
            // the request ends.
            loading.show();
            UserSession session = AccountManager.getInstance().getAccountStore();
            DeleteMessageReq request = new DeleteMessageReq(CommonUtils.getVersionName(context));
            request.setAccount(session.getUserName());
            List<String> ids = new ArrayList<>();
            ids.add(item.message.getId());
            request.setMessageIds(ids);
            request.setUserId(session.getUserId());
            request.setSign(SignUtils.sign(
                    request.getAccount() + request.getRandom() + "YOUR_SIGN_KEY"));

            rx.Subscription s = appAction.getMessageService().deleteMessage(request)
                    .compose(AppActionImpl.defaultSchedulers())
                    .subscribe(new BaseSubscriber<BaseMessageResponse<Void>>() {
                        @Override
                        public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                            loading.dismiss();
                            FunApplication.getInstance()
                                    .postToastResource(R.string.toast_delete_fail);
                        }

                        @Override
                        public void onNext(BaseMessageResponse<Void> data) {
                            loading.dismiss();
                            if (data.isOk()) {
                                // Removes the row by the position captured when the delete button
                                // was clicked.
                                deleteItem(position);
                            } else {
                                FunApplication.getInstance().postToast(data.getRetMsg());
                            }
                        }

                        @Override
                        public void onCompleted() {
                            loading.dismiss();
                        }
                    });

            addSubscription(s);
        }

        @Override
        public void bindViewHolder(MessageItem info, ViewHolder holder) {
            // The method returns before touching any view, so such a row keeps the content its
            // views already had.
            if (info.message == null) {
                return;
            }

            // The status icon's background is a GradientDrawable, filled red for unread messages
            // and transparent for read ones.
            GradientDrawable background = (GradientDrawable) holder.mIcon.getBackground();
            if (info.message.isRead()) {
                background.setColor(getResources().getColor(R.color.transparent));
            } else {
                background.setColor(getResources().getColor(R.color.call_vc_red));
            }
            background.setStroke(0, 0);// 去掉边框

            // 按消息类型显示图标
            if (info.message.getType() == 0) {
                // Type 0 gets the subscribe icon and type 1 the event icon; types 2, 3 and any
                // other type get the remind icon.
                holder.mTypeName.setImageResource(R.drawable.icon_subscribe);
            } else if (info.message.getType() == 1) {
                holder.mTypeName.setImageResource(R.drawable.icon_event);
            } else if (info.message.getType() == 2) {
                holder.mTypeName.setImageResource(R.drawable.icon_remind);
            } else if (info.message.getType() == 3) {
                holder.mTypeName.setImageResource(R.drawable.icon_remind);
            } else {
                holder.mTypeName.setImageResource(R.drawable.icon_remind);
            }

            holder.mName.setText(info.message.getTitle());
            // The numeric create time is turned into a string before formatting, so 1500 becomes
            // "1500".
            holder.mTime.setText(TimeUtils.formatTimestamp(info.message.getCreateTime() + ""));
        }

        @Override
        public ViewHolder createViewHolder() {
            // With a null root, the layout attributes on the row's root element are not applied.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_list_mymessages_left, null);
            return new ViewHolder(itemView);
        }

        @Override
        public MyMessageItemView createItem() {
            return new MyMessageItemView(context);
        }

        /**
         * ButterKnife.bind in the constructor fills these fields through the generated binding
         * class.
         */
        public class ViewHolder extends SlideViewHolder {
            @BindView(R.id.messages_type_text)
            public ImageView mTypeName;
            @BindView(R.id.messages_name_text)
            public TextView mName;
            @BindView(R.id.messages_time_text)
            public TextView mTime;
            @BindView(R.id.messages_status_icon)
            public ImageView mIcon;

            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                // deleted is inherited from SlideViewHolder, and every new holder starts as not
                // deleted.
                deleted = false;
            }
        }
    }
}
