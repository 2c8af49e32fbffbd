/*
 * Runs the screen for making a new greeting card or editing an existing one. The user picks a
 * template or a text color in bottom tab fragments and types recipient, message and sender into
 * three edit texts. Text watchers pass every change to a GreetingCardRenderer (the presenter),
 * which draws the card. The presenter is built after the first layout pass and calls back through
 * onTextSet, onImageSaved and onError. The two save callbacks go through a Handler, which
 * dismisses the loading dialog and then either returns the card to the caller (edit) or opens
 * GreetingCardSendActivity (new). While the soft keyboard is up, the bottom panel is hidden.
 */
package com.obrilor.remotecontrol.tools.greetingcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.model.GreetingCardConfigData;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.user.BaseUserCenterActivity;
import com.obrilor.remotecontrol.widget.SoftKeyboardWatcher;
import com.obrilor.remotecontrol.widget.dialog.CommonDialog;
import com.obrilor.remotecontrol.widget.dialog.LoadingDialog;
import com.obrilor.remotecontrol.blessing.greetingcard.GreetingCardTabButtonLayout;
import com.obrilor.remotecontrol.fragment.GreetingCardTemplateFragment;

/**
 * Acts as the tab listener for the bottom tab bar and as the renderer's listener, so the
 * presenter's callbacks arrive here.
 */
public class GreetingCardActivity extends BaseUserCenterActivity implements GreetingCardTabButtonLayout.OnTabSelectedListener, GreetingCardRenderer.GreetingCardListener {
    /**
     * Intent extra holding CARD_ACTION_NEW or CARD_ACTION_EDIT; initView falls back to
     * CARD_ACTION_NEW when it is absent.
     */
    public static final String EXTRA_CARD_ACTION = "card_action";
    /**
     * Intent extra holding a Serializable GreetingCardData; it is read only in edit mode.
     */
    public static final String EXTRA_CARD_INFO = "card_info";
    public static final int CARD_ACTION_NEW = 1;
    public static final int CARD_ACTION_EDIT = 2;

    /**
     * Request code for GreetingCardSendActivity; onActivityResult checks only the result code,
     * never this value.
     */
    public static final int REQUEST_CODE_SEND = 3001;
    /**
     * Result code that makes this activity finish as well.
     */
    public static final int RESULT_CODE_FINISH = 3002;
    /**
     * Result code that, in new mode only, clears the remembered to/from text and goes back to
     * template selection.
     */
    public static final int RESULT_CODE_TEMPLATE_CHANGED = 3003;

    @BindView(R.id.greetingcard_textview_title)
    TextView mTitleTextView;

    @BindView(R.id.greetingcard_textview_right)
    TextView mContinueTextView;

    @BindView(R.id.greetingcard_edit_imageview)
    ImageView mGreetingCardImageView;

    @BindView(R.id.greetingcard_edit_to)
    EditText mToEditText;

    @BindView(R.id.greetingcard_edit_fromlayout)
    LinearLayout mFromLayout;

    @BindView(R.id.greetingcard_edit_input)
    EditText mContentEditText;

    @BindView(R.id.greetingcard_edit_inputlayout)
    LinearLayout mInputLayout;

    @BindView(R.id.greetingcard_edit_from)
    EditText mFromEditText;

    @BindView(R.id.greetingcard_edit_tolayout)
    LinearLayout mToLayout;

    @BindView(R.id.greetingcard_edit_tabbtnlayout)
    GreetingCardTabButtonLayout mGreetingCardTabButtonLayout;

    @BindView(R.id.greetingcard_edit_fragmentlayout)
    FrameLayout mBottomFrameLayout;

    @BindView(R.id.greetingcard_edit_imageviewlayout)
    RelativeLayout mGreetingcardImageLayout;

    @BindView(R.id.greetingcard_edit_toplayout)
    View mTopView;

    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    /**
     * One fragment per tab type, so switching tabs reuses instances instead of building new ones.
     */
    private SparseArray<Fragment> fragmentCache = new SparseArray<>();

    /**
     * Created in initView; submitCard shows it and the handler dismisses it.
     */
    private LoadingDialog loadingDialog;

    /**
     * 记录键盘是否处于显示状态
     */
    private boolean isKeyboardShown = false;

    /**
     * 卡片元数据
     */
    private GreetingCardData cardInfo;

    /**
     * 卡片动作，编辑，或者新建
     */
    private int cardAction = CARD_ACTION_NEW;


    /**
     * Message code shared by onImageSaved and onError; the handler ignores any other code.
     */
    private int handlerWhat = 1001;

    /**
     * Stays null until the runnable posted by applyCardTemplate runs, so every use checks for null
     * first.
     */
    private GreetingCardRenderer presenter;

    /**
     * Created on the thread that builds the activity, so renderer callbacks run their UI work
     * there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what are dropped.
            if (msg.what == handlerWhat) {
                // Dismissed before the outcome is checked, so the dialog closes on success and on
                // error alike.
                loadingDialog.dismiss();
                String savePath = (String) msg.obj;
                // 200 comes from onImageSaved; any other value (onError sends 201) means obj holds
                // an error message to show.
                if (msg.arg1 == 200) {

                    if (TextUtils.isEmpty(savePath)) {
                        FunApplication.getInstance().showToastText(getString(R.string.toast_process_fail));
                    } else {

                        // Rebuilt from the current field text plus the presenter's card index, not
                        // from cardInfo.
                        GreetingCardData sendBlessing = new GreetingCardData();
                        sendBlessing.setCardType(getCurrentIndex());
                        sendBlessing.setContent(mContentEditText.getText().toString());
                        sendBlessing.setFrom(mFromEditText.getText().toString());
                        sendBlessing.setTo(mToEditText.getText().toString());
                        sendBlessing.setImagePath(savePath);

                        // Edit mode returns the card to the caller; new mode goes on to the send
                        // screen, whose result is handled in onActivityResult.
                        if (cardAction == CARD_ACTION_EDIT) {
                            finishWithResult(sendBlessing);
                        } else {
                            Intent intent = new Intent(GreetingCardActivity.this, GreetingCardSendActivity.class);
                            intent.putExtra("send_blessing", sendBlessing);
                            startActivityForResult(intent, REQUEST_CODE_SEND);
                        }
                    }
                } else {
                    FunApplication.getInstance().postToast(savePath);
                }
            }
        }
    };

    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Saves the cursor so setContentText can put it back after the content is rewritten.
            contentCursorPosition = mContentEditText.getSelectionStart();
            syncTextToPresenter();
        }
    };

    private TextWatcher fromWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Remembered so fillEditTexts keeps the user's sender text instead of a template
            // default.
            fromText = s.toString();
            syncTextToPresenter();
        }
    };

    private TextWatcher toWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Remembered so fillEditTexts keeps the user's recipient text instead of a template
            // default.
            toText = s.toString();
            syncTextToPresenter();
        }
    };

    /**
     * Last recipient text typed by the user; onActivityResult resets it to empty.
     */
    private String toText;

    private String fromText;

    /**
     * Cursor offset in the content field, clamped to the text length in setContentText.
     */
    private int contentCursorPosition;

    /**
     * 制作/编辑卡片的输入验证
     */
    private boolean validateInput() {
        // Checks run in a fixed order (image, recipient, content, sender) and only the first
        // failure is shown. For example, with an image and an empty recipient, only the receiver
        // toast appears and false is returned.
        String warning = "";
        if (TextUtils.isEmpty(getImagePath())) {
            warning = getString(R.string.toast_gc_select_pic);
        } else if (TextUtils.isEmpty(mToEditText.getText().toString())) {
            warning = getString(R.string.toast_gc_write_receiver);
        } else if (TextUtils.isEmpty(mContentEditText.getText().toString())) {
            warning = getString(R.string.toast_gc_write_content);
        } else if (TextUtils.isEmpty(mFromEditText.getText().toString())) {
            warning = getString(R.string.toast_gc_write_sender);
        }
        if (!TextUtils.isEmpty(warning)) {
            FunApplication.getInstance().postToast(warning);
            return false;
        }
        return true;
    }

    /**
     * 获取贺卡图片路径
     */
    private String getImagePath() {
        // Before the presenter exists this yields null, so validation fails on the image check.
        if (presenter != null) {
            return presenter.getImageName();
        }
        return null;
    }

    /**
     * Reuses the cached fragment and refills its existing argument Bundle in place instead of
     * replacing it. A cached fragment that had no arguments keeps none, and one given no new
     * arguments (the template tab) keeps its own.
     */
    private Fragment getOrCreateFragment(int fragmentID, Bundle args) {
        Fragment fragment = fragmentCache.get(fragmentID);
        if (fragment != null) {
            Bundle fragmentArgs = fragment.getArguments();
            if (fragmentArgs != null && args != null) {
                // Clearing first drops keys the new args lack. A cached color fragment holding
                // index 0 and given index 3 ends up holding only 3.
                fragmentArgs.clear();
                fragmentArgs.putAll(args);
            }
        } else {
            fragment = createFragment(fragmentID, args);
        }
        return fragment;
    }

    /**
     * 创建fragment
     */
    private Fragment createFragment(int tabType, Bundle args) {
        Fragment fragment = null;
        // An unknown tab type gives null and caches nothing, so switchFragment then does nothing.
        switch (tabType) {
        case GreetingCardTabButtonLayout.TAB_TEMPLATE:
            fragment = new GreetingCardTemplateFragment();
            break;
        case GreetingCardTabButtonLayout.TAB_COLOR:
            fragment = new GreetingCardColorboardFragment();
            break;
        }
        if (fragment != null) {
            fragmentCache.put(tabType, fragment);
            // Arguments are attached only on creation; later calls refill this same Bundle in
            // getOrCreateFragment.
            if (args != null) {
                fragment.setArguments(args);
            }
        }
        return fragment;
    }

    /**
     * 提交卡片数据
     */
    private void submitCard() {
        // The loading dialog stays up until the handler receives onImageSaved or onError.
        // With no presenter the click does nothing.
        if (presenter != null) {
            loadingDialog.setTitle(getString(R.string.toast_handling));
            loadingDialog.show();
            presenter.composeAndSave(false);
        }
    }

    /**
     * 文字编辑区域内容回显
     *
     * @param to 接收人
     * @param content 贺卡文本内容
     * @param from 发起人
     */
    private void fillEditTexts(String to, String content, String from) {

        if (mToEditText != null) {
            // A non-empty typed recipient overrides the template value: with toText "Mom" and
            // template "Dear friend", the field shows "Mom".
            to = !TextUtils.isEmpty(toText) ? toText : to;
            // The watcher is detached while the text is set, so filling the field neither records
            // toText nor re-syncs the presenter; it is attached again right after.
            mToEditText.removeTextChangedListener(toWatcher);
            mToEditText.setText(to);
            mToEditText.addTextChangedListener(toWatcher);
            mToEditText.requestFocus();
            // Puts the cursor at the end of the recipient text.
            Selection.setSelection(mToEditText.getText(), mToEditText.getText().toString().length());
        }
        setContentText(content);
        if (mFromEditText != null) {
            from = !TextUtils.isEmpty(fromText) ? fromText : from;
            mFromEditText.removeTextChangedListener(fromWatcher);
            mFromEditText.setText(from);
            mFromEditText.addTextChangedListener(fromWatcher);
        }
    }

    /**
     * 同步输入文字到卡片
     */
    private void syncTextToPresenter() {
        if (presenter != null) {
            // All three fields are always sent together, whichever one changed.
            presenter.setCardText(mToEditText.getText().toString(), mContentEditText.getText().toString(), mFromEditText.getText().toString());
        }
    }

    private void handleBack() {
        // Compares the fields against the defaults of the current card's config; if there is no
        // config, it finishes without asking.
        GreetingCardConfigData cardData = GreetingCardConfigManager.getInstance().getCardConfig(getCurrentIndex());
        if (cardData != null) {
            String toText = mToEditText.getText().toString();
            String contentText = mContentEditText.getText().toString();
            String fromText = mFromEditText.getText().toString();
            // 如果文本编辑区域用户改写了卡片的默认模板信息，则提示用户 留在当前页面，还是 返回上一页面
            if (!toText.equals(cardData.getTo()) || !contentText.equals(cardData.getContent()) || !TextUtils.isEmpty(fromText)) {
                // Only the confirm button finishes; cancel has a null listener and leaves the
                // activity open.
                UiUtils.createOkCancelDialog(GreetingCardActivity.this, "", UiUtils.wrapText(getString(R.string.common_edit_content_delete_title), 24), getString(
                        R.string.confirm), new CommonDialog.DialogButtonListener() {
                    @Override
                    public void onClick() {
                        GreetingCardActivity.this.finish();
                    }
                }, getString(R.string.cancel), null);
                return;
            }
        }
        GreetingCardActivity.this.finish();
    }

    /**
     * 切换fragment
     *
     * @param tabType 要显示的fragment类型
     * @param args 附带参数
     */
    private void switchFragment(int tabType, Bundle args) {
        Fragment fragment = getOrCreateFragment(tabType, args);
        // 设置当前要显示的fragment
        if (fragment != null && currentFragment != fragment) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            // 添加
            if (!fragment.isAdded()) {
                // The first time a fragment is shown it is added into the bottom frame; after that
                // it is shown again from its hidden state.
                transaction.add(R.id.greetingcard_edit_fragmentlayout, fragment);
            } else {
                transaction.show(fragment);
            }
            currentFragment = fragment;
            // Allows the commit even after state has been saved, so a tab switch will not throw at
            // that point.
            transaction.commitAllowingStateLoss();
        }
    }

    public int getCurrentIndex() {
        if (presenter != null) {
            // Returns 0 until the presenter exists, which is the same index initView uses for a
            // new card.
            return presenter.getCardIndex();
        }
        return 0;
    }

    /**
     * 带结果返回上个页面
     *
     * @param cardInfo 卡片元数据
     */
    protected void finishWithResult(GreetingCardData cardInfo) {
        Intent result = new Intent();
        // Uses the same "send_blessing" key as the send intent, so the caller reads the card the
        // same way in both modes.
        result.putExtra("send_blessing", cardInfo);
        this.setResult(Activity.RESULT_OK, result);
        this.finish();
    }

    public void setContentText(String content) {
        if (mContentEditText != null) {
            mContentEditText.removeTextChangedListener(contentWatcher);
            mContentEditText.setText(content);
            Editable etext = mContentEditText.getText();
            int length = etext.length();
            // Clamps the cursor to the new text. A saved cursor of 12 over 8 characters of content
            // becomes 8.
            if (contentCursorPosition > length) {
                contentCursorPosition = length;
            }
            Selection.setSelection(etext, contentCursorPosition);
            mContentEditText.addTextChangedListener(contentWatcher);
        }
    }

    /**
     * 贺卡文件保存路径就绪了
     *
     * @param savePath 文件保存路径
     */
    @Override
    public void onImageSaved(String savePath) {
        Message msg = new Message();
        // Wrapped in a message with code 200 so the dialog and navigation are handled on the
        // handler's thread.
        msg.what = handlerWhat;
        msg.arg1 = 200;
        msg.obj = savePath;
        handler.sendMessage(msg);
    }

    /**
     * 应用颜色到卡片
     *
     * @param color to apply
     */
    public void setCardColor(int color) {
        if (presenter != null) {
            presenter.setTextColor(color);
        }
    }

    /**
     * 应用索引指向的卡片模板到卡片上
     */
    public void applyCardTemplate(final int index) {
        // Posted to the image view so it runs after layout, when the layout heights used below are
        // measured.
        mGreetingCardImageView.post(new Runnable() {
            @Override
            public void run() {
                // Only the first call builds the presenter and canvas view; later calls just bind
                // another card index.
                if (presenter == null) {
                    GreetingCardCanvasView cardCanvasView = new GreetingCardCanvasView(GreetingCardActivity.this);
                    presenter = new GreetingCardRenderer(GreetingCardActivity.this);
                    presenter.setImageView(mGreetingCardImageView);
                    presenter.setCanvasView(cardCanvasView);
                    presenter.setListener(GreetingCardActivity.this);

                    int presenterHeight = mGreetingcardImageLayout.getHeight();

                    int totalEditTextHeight = mToLayout.getHeight() + mInputLayout.getHeight() + mFromLayout.getHeight();

                    // The card gets the image area minus the three text rows. For example, 1200 −
                    // (100 + 300 + 100) = 700.
                    presenter.setHeight(presenterHeight - totalEditTextHeight);

                    mGreetingcardImageLayout.addView(cardCanvasView);
                }
                presenter.bindCard(index, mFromEditText, mToEditText);
            }
        });
    }

    @Override
    public void onTabSelected(int tabType) {
        // While the keyboard is up, a tab tap only hides the keyboard and shows the panel; it does
        // not switch fragments.
        if (isKeyboardShown) {
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Exceptions here are swallowed, including the case where no view has focus and
                // getCurrentFocus returns null.
                imm.hideSoftInputFromWindow(GreetingCardActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
            }
            mBottomFrameLayout.setVisibility(View.VISIBLE);
        } else {
            Bundle args = null;
            switch (tabType) {
            // The template tab gets no args, so a cached template fragment keeps the Bundle it
            // already has.
            case GreetingCardTabButtonLayout.TAB_TEMPLATE:
                break;
            case GreetingCardTabButtonLayout.TAB_COLOR:
                args = new Bundle();
                // The color fragment always gets the card index in use right now.
                args.putInt(GreetingCardColorboardFragment.ARG_CARD_INDEX, getCurrentIndex());
                break;
            }
            switchFragment(tabType, args);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_greeting_card;
    }

    @Override
    protected void initView() {
        fragmentManager = getSupportFragmentManager();

        mTopView.setBackgroundResource(R.color.header_background);
        setTranslucentStatus(mTopView);

        loadingDialog = UiUtils.createLoadingDialogWithTitle(GreetingCardActivity.this, getString(R.string.toast_pic_handling));

        // Limits sender and recipient to 20 characters; the content field gets no filter here.
        mFromEditText.setFilters(new InputFilter[] { UiUtils.createLengthFilter(20) });
        mToEditText.setFilters(new InputFilter[] { UiUtils.createLengthFilter(20) });
        // onTextSet makes the canvas visible once the chosen card is loaded.
        mGreetingcardImageLayout.setVisibility(View.INVISIBLE);// 在指定卡片加载完毕前，先隐藏画布

        mGreetingCardTabButtonLayout.setGreetingCardTabBtnListener(this);

        // 编辑 or 新建？
        Intent receivedIntent = getIntent();

        int cardIndex = 0;

        cardAction = receivedIntent.getIntExtra(EXTRA_CARD_ACTION, CARD_ACTION_NEW);

        int selectedTab = GreetingCardTabButtonLayout.TAB_TEMPLATE;

        // Edit mode offers only the color tab, preselected, and takes the card index from the
        // passed card. New mode offers template and color tabs and starts on the template tab.
        if (CARD_ACTION_EDIT == cardAction) {

            mTitleTextView.setText(getString(R.string.greetingcard_edit_title));
            mContinueTextView.setText(getString(R.string.greetingcard_preview_btn));

            mGreetingCardTabButtonLayout.addTab(GreetingCardTabButtonLayout.TAB_COLOR);
            selectedTab = GreetingCardTabButtonLayout.TAB_COLOR;
            mGreetingCardTabButtonLayout.setCurTab(selectedTab);

            cardInfo = (GreetingCardData) receivedIntent.getSerializableExtra(EXTRA_CARD_INFO);

            if (cardInfo != null) {
                cardIndex = cardInfo.getCardType();
            }
        } else {

            mTitleTextView.setText(getString(R.string.greetingcard_title));
            mContinueTextView.setText(getString(R.string.greetingcard_continue));

            mGreetingCardTabButtonLayout.addTab(GreetingCardTabButtonLayout.TAB_TEMPLATE);
            mGreetingCardTabButtonLayout.addTab(GreetingCardTabButtonLayout.TAB_COLOR);
            mGreetingCardTabButtonLayout.setCurTab(selectedTab);
        }

        // Only posts the presenter setup, so the presenter is still null when switchFragment runs
        // just below.
        applyCardTemplate(cardIndex);

        // The same args go to whichever tab starts first, so in new mode the template fragment
        // also gets the card index key.
        Bundle args = new Bundle();
        args.putInt(GreetingCardColorboardFragment.ARG_CARD_INDEX, cardIndex);

        switchFragment(selectedTab, args);

        SoftKeyboardWatcher.attach(this, new SoftKeyboardWatcher.KeyboardChangeListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                isKeyboardShown = true;
                // The bottom panel is hidden while the keyboard is up and shown again in
                // onKeyboardHidden.
                mBottomFrameLayout.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                // The flag check means a hidden event that was not preceded by a shown event does
                // not touch the panel.
                if (isKeyboardShown) {
                    isKeyboardShown = false;
                    mBottomFrameLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The template-change result is acted on only for new cards; in edit mode it is ignored.
        if (resultCode == RESULT_CODE_TEMPLATE_CHANGED && cardAction == CARD_ACTION_NEW) {
            toText = "";
            fromText = "";
            // If the template fragment is showing, its selection is set to the current card index;
            // otherwise the template tab button is selected.
            if (currentFragment != null && currentFragment instanceof GreetingCardTemplateFragment) {
                GreetingCardTemplateFragment fragment = (GreetingCardTemplateFragment) currentFragment;
                if (fragment != null) {
                    fragment.selectCardByIndex(getCurrentIndex());
                }
            } else if (mGreetingCardTabButtonLayout != null) {
                mGreetingCardTabButtonLayout.setTabBtnSelected(GreetingCardTabButtonLayout.TAB_TEMPLATE);
            }
        } else if (resultCode == RESULT_CODE_FINISH) {
            finish();
        }
    }

    @OnClick({ R.id.greetingcard_button_back, R.id.greetingcard_textview_right })
    public void onClick(View view) {
        // Taps too close to the previous one are dropped, on top of the binding's own debouncing.
        if (UiUtils.isFastClick()) {
            return;
        }

        if (R.id.greetingcard_button_back == view.getId()) {
            handleBack();
        } else if (R.id.greetingcard_textview_right == view.getId()) {
            // The save runs only when every required part is present.
            if (validateInput()) {
                submitCard();
            }
        }
    }

    /**
     * Writes nothing to outState and does not call the superclass.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With the keyboard up, back gets default handling; otherwise the edit check in
            // handleBack decides, and the key is consumed.
            if (isKeyboardShown) {
                return super.onKeyDown(keyCode, event);
            } else {
                handleBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onError(String errMsg) {
        Message msg = new Message();
        msg.what = handlerWhat;
        // Code 201 sends the handler down its error branch, which shows errMsg as a toast.
        msg.arg1 = 201;
        msg.obj = errMsg;
        handler.sendMessage(msg);
    }

    @Override
    public void onTextSet(String to, String content, String from) {
        // Shows the canvas that initView hid until a card was loaded.
        mGreetingcardImageLayout.setVisibility(View.VISIBLE);
        // 编辑贺卡时，使用传入的贺卡元数据
        if (cardInfo != null) {
            // The passed card's text replaces the template text only if all three parts are
            // non-empty.
            if (!TextUtils.isEmpty(cardInfo.getFrom()) && !TextUtils.isEmpty(cardInfo.getContent()) && !TextUtils.isEmpty(cardInfo.getTo())) {
                to = cardInfo.getTo();
                content = cardInfo.getContent();
                from = cardInfo.getFrom();
            }
            // Cleared after its first use, so later template changes fill in the template's own
            // text.
            cardInfo = null;
        }
        fillEditTexts(to, content, from);
    }
}
