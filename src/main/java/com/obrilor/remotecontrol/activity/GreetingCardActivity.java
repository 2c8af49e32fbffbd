/*
 * Greeting-card editor: the user picks a template or a text color in a bottom fragment panel,
 * fills in recipient, message and signature fields, and on continue the card is rendered to an
 * image and handed to GreetingCardSendActivity. A GreetingCardPresenter, built on first use in
 * showTemplateImage, owns the card image and its overlay text. The three EditTexts push their text
 * to it through TextWatchers, and it pushes template text back through onEditTextChange. Saving
 * runs through the presenter, whose onSaveFinish and onSaveFail callbacks post to mHandler.
 * mHandler closes the loading dialog and then either opens the send screen or shows the error.
 * mIsSoftKeyboardShow decides whether the bottom panel is shown and how the back key and tab taps
 * behave.
 */
package com.obrilor.remotecontrol.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.blessing.GreetingCardConfigManager;
import com.obrilor.remotecontrol.blessing.greetingcard.GreetingCardBlessing;
import com.obrilor.remotecontrol.blessing.greetingcard.GreetingCardPresenter;
import com.obrilor.remotecontrol.blessing.greetingcard.GreetingCardTabButtonLayout;
import com.obrilor.remotecontrol.blessing.greetingcard.GreetingCardTextView;
import com.obrilor.remotecontrol.fragment.GreetingCardColorboardFragment;
import com.obrilor.remotecontrol.fragment.GreetingCardTemplateFragment;
import com.obrilor.remotecontrol.model.GreetingCardConfigData;
import com.obrilor.remotecontrol.utils.DialogUtils;
import com.obrilor.remotecontrol.view.ConfirmDialog;
import com.obrilor.remotecontrol.view.LoadingDialog;
import com.obrilor.remotecontrol.view.SoftKeyboardHelper;

public class GreetingCardActivity extends BaseUserCenterActivity implements GreetingCardTabButtonLayout.OnTabSelectedListener, GreetingCardPresenter.OnGreetingCardListener {

    /**
     * The binder fills these fields in bind and sets them to null in unbind, so they are valid
     * only between those calls.
     */
    @Bind(R.id.greetingcard_textview_title)
    TextView mTitleTextView;
    @Bind(R.id.greetingcard_textview_right)
    TextView mContinueTextView;

    @Bind(R.id.greetingcard_edit_imageview)
    ImageView mGreetingCardImageView;
    @Bind(R.id.greetingcard_edit_to)
    EditText mToEditText;

    @Bind(R.id.greetingcard_edit_fromlayout)
    LinearLayout mFromLayout;
    @Bind(R.id.greetingcard_edit_input)
    EditText mContentEditText;
    @Bind(R.id.greetingcard_edit_inputlayout)
    LinearLayout mInputLayout;
    @Bind(R.id.greetingcard_edit_from)
    EditText mFromEditText;

    @Bind(R.id.greetingcard_edit_tolayout)
    LinearLayout mToLayout;

    @Bind(R.id.greetingcard_edit_tabbtnlayout)
    GreetingCardTabButtonLayout mGreetingCardTabButtonLayout;
    @Bind(R.id.greetingcard_edit_fragmentlayout)
    FrameLayout mBottomFrameLayout;
    @Bind(R.id.greetingcard_edit_imageviewlayout)
    RelativeLayout mGreetingcardImageLayout;
    @Bind(R.id.greetingcard_edit_toplayout)
    View mTopView;

    /**
     * The fragment most recently made current by switchFragment. It is compared by identity, so
     * choosing the same tab again skips the transaction.
     */
    private Fragment mCurrentFragment;
    /**
     * Caches one fragment per tab type (1001 template, 1003 colorboard) so that each tab reuses
     * one instance. Only getNewFragmentInstance adds entries.
     */
    private SparseArray<Fragment> mFragmentMap = new SparseArray<>();
    private FragmentManager mFragmentManager;
    /**
     * Null until showTemplateImage first runs. Until then getCurCardIdx returns 0, getCurImgPath
     * returns null, and setText, setTextColor and saveCompositeImage do nothing.
     */
    private GreetingCardPresenter mGreetingCardImpl;
    private LoadingDialog mLoadingDialog;
    /**
     * Caret position in the message field, recorded by the content watcher and restored by
     * setContentText after the field is rewritten.
     */
    private int mCurCursorPosition;

    /**
     * Request code for the send screen. Of the two result codes, 3002 finishes this screen and
     * 3003 refreshes it in onActivityResult.
     */
    public static final int REQUEST_CODE = 3001;
    public static final int RESULT_FINISHACTIVITY = 3002;
    public static final int RESULT_UPDATEACTIVITY = 3003;
    /**
     * True from keyBoardShow until the next keyBoardHide. While it is true, the back key gets
     * default handling and a tab tap only closes the keyboard.
     */
    private boolean mIsSoftKeyboardShow = false;
    /**
     * mToString and mFromString hold the text the user last typed into the recipient and signature
     * fields. setEditText prefers them over values from the presenter, so a template change keeps
     * what the user typed. Both are cleared on RESULT_UPDATEACTIVITY.
     */
    private String mToString;
    private String mFromString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greeting_card);
        // Binding must happen before initView, because initView reads the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // instance state is not saved
    }


    private void initView() {
        mFragmentManager = getSupportFragmentManager();
        // Created once and reused by every saveCompositeImage call.
        mLoadingDialog = DialogUtils.createLoadingDialog(this, "正在处理图片");
        mTopView.setBackgroundResource(R.color.header_background);
        setTranslucentStatus(mTopView);
        mTitleTextView.setText(getResources().getString(R.string.greetingcard_title));
        mContinueTextView.setText(getResources().getString(R.string.greetingcard_continue));
        mFromEditText.setFilters(new InputFilter[]{DialogUtils.createInputFilter(12)});
        mToEditText.setFilters(new InputFilter[]{DialogUtils.createInputFilter(12)});
        mGreetingCardTabButtonLayout.setGreetingCardTabBtnListener(this);

        // The card area stays invisible until the presenter first calls onEditTextChange.
        mGreetingcardImageLayout.setVisibility(View.INVISIBLE);
        // 1001: template tab
        switchFragment(1001, null);

        // Config 0 supplies a default recipient and message before any template is chosen, with an
        // empty signature. If it is null, the fields start empty.
        GreetingCardConfigData greetingCardConfig = GreetingCardConfigManager.getInstance().getConfig(0);
        if (greetingCardConfig != null) {
            setEditText(greetingCardConfig.getTo(), greetingCardConfig.getContent(), "");
        }

        SoftKeyboardHelper.setOnKeyboardChangeListener(GreetingCardActivity.this, new SoftKeyboardHelper.OnKeyboardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                mIsSoftKeyboardShow = true;
                mBottomFrameLayout.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                // The panel is restored only if a show was recorded, so a hide that comes without
                // a previous show leaves the panel as it is.
                if(mIsSoftKeyboardShow){
                    mIsSoftKeyboardShow = false;
                    mBottomFrameLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Does nothing for a tab type that has no fragment (anything other than 1001 or 1003), or when
     * the target is already current. Otherwise the transaction is first given the outgoing
     * fragment, if any. The target is then passed through the call that names
     * greetingcard_edit_fragmentlayout only while isAdded is false, and through the other call
     * after that. mCurrentFragment is updated before the transaction is finished.
     */
    private void switchFragment(int tabBtnType, Bundle bundle) {
        Fragment toFragment = getFragmentInstance(tabBtnType, bundle);
        if (toFragment == null) {
            return;
        }
        if (mCurrentFragment != toFragment) {
            FragmentTransaction transaction = mFragmentManager.a();
            if (mCurrentFragment != null) {
                transaction.b(mCurrentFragment);
            }
            if (!toFragment.isAdded()) {
                transaction.a(R.id.greetingcard_edit_fragmentlayout, toFragment);
            } else {
                transaction.c(toFragment);
            }
            mCurrentFragment = toFragment;
            transaction.i();
        }

    }

    /**
     * A cached fragment's existing argument Bundle is cleared and refilled in place. For example,
     * a second colorboard tap with card_index 5 overwrites the 2 stored by the first tap. A cached
     * fragment that has no arguments keeps none, and the new bundle is dropped.
     */
    private Fragment getFragmentInstance(int tabBtnType, Bundle bundle) {
        Fragment fragment = mFragmentMap.get(tabBtnType);
        if (fragment != null) {
            Bundle args = fragment.getArguments();
            if (args != null) {
                args.clear();
                args.putAll(bundle);
            }
        } else {
            fragment = getNewFragmentInstance(tabBtnType, bundle);
        }
        return fragment;
    }

    private Fragment getNewFragmentInstance(int tabBtnType, Bundle bundle) {
        Fragment fragment = null;
        switch (tabBtnType) {
            case 1001: // template tab
                fragment = new GreetingCardTemplateFragment();
                break;
            case 1003: // colorboard tab
                fragment = new GreetingCardColorboardFragment();
                break;
            default:
                break;
        }
        // setArguments runs only for a non-null bundle. Callers pass null for every tab except
        // colorboard, so the template fragment never gets arguments.
        if (fragment != null) {
            mFragmentMap.put(tabBtnType, fragment);
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
        }
        return fragment;
    }

    public int getCurCardIdx() {
        // Falls back to 0 before the presenter exists, the same index initView uses for the
        // default text.
        return mGreetingCardImpl != null ? mGreetingCardImpl.getCardIndex() : 0;
    }

    private String getCurImgPath() {
        return mGreetingCardImpl != null ? mGreetingCardImpl.getImagePath() : null;
    }

    /**
     * Checks run in a fixed order: image path, recipient, message, signature. Only the first
     * missing item is shown as a toast, and the result is true only when all four are present.
     */
    private boolean checkGreetingCardParams() {
        boolean paramsOk = false;
        String errstr = "";
        if (TextUtils.isEmpty(getCurImgPath())) {
            errstr = "请选择图片";
        } else if (TextUtils.isEmpty(mToEditText.getText().toString())) {
            errstr = "请填写接收者";
        } else if (TextUtils.isEmpty(mContentEditText.getText().toString())) {
            errstr = "请填写祝福";
        } else if (TextUtils.isEmpty(mFromEditText.getText().toString())) {
            errstr = "请署名";
        } else {
            paramsOk = true;
        }
        if (!TextUtils.isEmpty(errstr)) {
            FunApplication.getInstance().showToast(errstr);
        }
        return paramsOk;
    }

    private void showWarningDialog() {
        // Compares the fields with the current card's defaults. A changed recipient or message, or
        // any signature at all, asks for confirmation before finishing. For example, typing only a
        // signature triggers the dialog. If there is no config, or nothing changed, the activity
        // finishes at once.
        GreetingCardConfigData greetingCardConfig = GreetingCardConfigManager.getInstance().getConfig(getCurCardIdx());
        if (greetingCardConfig != null) {
            String toStr = mToEditText.getText().toString();
            String contentStr = mContentEditText.getText().toString();
            String fromStr = mFromEditText.getText().toString();
            if (!toStr.equals(greetingCardConfig.getTo()) || !contentStr.equals(greetingCardConfig.getContent()) || !TextUtils.isEmpty(fromStr)) {
                DialogUtils.showConfirmDialog(this, "", DialogUtils.formatMessage("已编辑的内容将会清除,确定离开?", 24), "确定", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                }, "取消", null);
                return;
            }
        }
        finish();
    }

    public void showTemplateImage(final int cardIndex) {
        // The work is posted to the image view's queue, so it runs later on the UI thread instead
        // of inside the caller.
        mGreetingCardImageView.post(new Runnable() {
            @Override
            public void run() {
                // The presenter is built only on the first call, and every later call just
                // switches the template.
                if (mGreetingCardImpl == null) {
                    GreetingCardTextView greetingCardTemplateTextView = new GreetingCardTextView(GreetingCardActivity.this);

                    mGreetingCardImpl = new GreetingCardPresenter(GreetingCardActivity.this);
                    mGreetingCardImpl.setImageView(mGreetingCardImageView);
                    mGreetingCardImpl.setTextView(greetingCardTemplateTextView);
                    mGreetingCardImpl.setListener(GreetingCardActivity.this);
                    int imageLayoutHeight = mGreetingcardImageLayout.getHeight();
                    int editLayoutHeight = mToLayout.getHeight() + mInputLayout.getHeight() + mFromLayout.getHeight();
                    // The text area's height is the image layout's height minus the three edit
                    // rows. For example, 900 - (120 + 300 + 120) gives 360.
                    mGreetingCardImpl.setAvailableHeight(imageLayoutHeight - editLayoutHeight);

                    // Appends the overlay text view as a child of the image layout, the same
                    // layout whose height was measured above.
                    mGreetingcardImageLayout.addView(greetingCardTemplateTextView);
                }
                mGreetingCardImpl.showTemplate(cardIndex, mFromEditText, mToEditText);
            }
        });
    }

    public void setTextColor(int colorIndex) {
        if (mGreetingCardImpl != null) {
            mGreetingCardImpl.setTextColor(colorIndex);
        }
    }

    /**
     * The loading dialog is shown before the save starts. Only mHandler dismisses it, after
     * onSaveFinish or onSaveFail arrives.
     */
    private void saveCompositeImage() {
        if (mGreetingCardImpl != null) {
            mLoadingDialog.setTitle("正在处理");
            mLoadingDialog.show();
            mGreetingCardImpl.saveCompositeImage();
        }
    }

    @Override
    public void onClick(int tabBtnType) {
        // While the keyboard is up, a tab tap only hides it and brings the panel back; the tab
        // does not switch.
        if(mIsSoftKeyboardShow){
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden through the window token of the view that currently has
            // focus.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            mBottomFrameLayout.setVisibility(View.VISIBLE);
        }else{
            Bundle bundle = null;
            // 1003: colorboard tab
            if (tabBtnType == 1003) {
                bundle = new Bundle();
                bundle.putInt("card_index", getCurCardIdx());
            }
            switchFragment(tabBtnType, bundle);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked; only the result code decides. Clearing mToString and
        // mFromString lets the next setEditText use template values. The template fragment is
        // refreshed with the current card, or, if another tab is current, the template tab is
        // selected.
        if (resultCode == RESULT_UPDATEACTIVITY) {
            mToString = "";
            mFromString = "";
            if (mCurrentFragment != null && mCurrentFragment instanceof GreetingCardTemplateFragment) {
                GreetingCardTemplateFragment greetingCardTemplateFragment = (GreetingCardTemplateFragment) mCurrentFragment;
                if (greetingCardTemplateFragment != null) {
                    greetingCardTemplateFragment.setTemplate(getCurCardIdx());
                }
            } else if (mGreetingCardTabButtonLayout != null) {
                mGreetingCardTabButtonLayout.setTabBtnSelected(1001);
            }
        } else if (resultCode == RESULT_FINISHACTIVITY) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = true;
        // When the keyboard is hidden, back goes through the warning dialog and returns true, so
        // the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK && !mIsSoftKeyboardShow) {
            showWarningDialog();
        } else {
            bRet = super.onKeyDown(keyCode, event);
        }
        return bRet;
    }

    @OnClick({R.id.greetingcard_button_back, R.id.greetingcard_textview_right})
    public void onClick(View view) {
        // A quick repeat tap is ignored. Continue saves only after every required field passes
        // checkGreetingCardParams.
        if (DialogUtils.isFastDoubleClick()) {
            return;
        }
        if (R.id.greetingcard_button_back == view.getId()) {
            showWarningDialog();
        } else if (R.id.greetingcard_textview_right == view.getId()) {
            if (checkGreetingCardParams()) {
                saveCompositeImage();
            }
        }
    }

    private TextWatcher mContentEditTextWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The caret is recorded before setText, so setContentText can put it back if the
            // presenter rewrites the message.
            mCurCursorPosition = mContentEditText.getSelectionStart();
            setText();
        }
    };

    private TextWatcher mFromTextWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Records the user's signature so that setEditText keeps it when a template pushes new
            // text.
            mFromString = s.toString();
            setText();
        }
    };

    private TextWatcher mToTextWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Records the user's recipient so that setEditText keeps it when a template pushes new
            // text.
            mToString = s.toString();
            setText();
        }
    };

    @Override
    public void onEditTextChange(String to, String content, String from) {

        // The first call reveals the card area that initView hid.
        mGreetingcardImageLayout.setVisibility(View.VISIBLE);
        setEditText(to, content, from);
    }

    private void setText() {
        if (mGreetingCardImpl != null) {
            // All three fields are sent each time, not only the one that changed.
            mGreetingCardImpl.updateText(mToEditText.getText().toString(), mContentEditText.getText().toString(), mFromEditText.getText().toString());
        }
    }

    /**
     * Each field's watcher is removed before the write and re-added after it. This way text
     * written here does not call setText or overwrite mToString and mFromString. Focus and the
     * caret move to the end of the recipient field.
     */
    private void setEditText(String to, String content, String from) {
        if (mToEditText != null) {
            String toStr = to;
            if (!TextUtils.isEmpty(mToString)) {
                toStr = mToString;
            }
            mToEditText.removeTextChangedListener(mToTextWatcher);
            mToEditText.setText(toStr);
            mToEditText.addTextChangedListener(mToTextWatcher);
            mToEditText.requestFocus();
            Selection.setSelection(mToEditText.getText(), mToEditText.getText().toString().length());
        }
        setContentText(content);
        if (mFromEditText != null) {
            String fromStr = from;
            if (!TextUtils.isEmpty(mFromString)) {
                fromStr = mFromString;
            }
            mFromEditText.removeTextChangedListener(mFromTextWatcher);
            mFromEditText.setText(fromStr);
            mFromEditText.addTextChangedListener(mFromTextWatcher);
        }
    }


    /**
     * The saved caret is clamped to the new length. For example, a caret at 40 in 25 characters of
     * new content becomes 25.
     */
    public void setContentText(String content) {

        if (mContentEditText != null) {
            mContentEditText.removeTextChangedListener(mContentEditTextWatcher);
            mContentEditText.setText(content);
            Editable etext = mContentEditText.getText();
            int len = etext.length();
            if (mCurCursorPosition > len) {
                mCurCursorPosition = len;
            }
            Selection.setSelection(etext, mCurCursorPosition);
            mContentEditText.addTextChangedListener(mContentEditTextWatcher);
        }
    }

    @Override
    public  void onSaveFinish(String imgPath) {
        Message msg = new Message();
        msg.what = Msg_ProcessImage;
        msg.arg1 = 200;
        msg.obj = imgPath;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onSaveFail(String errMsg) {
        Message msg = new Message();
        msg.what = Msg_ProcessImage;
        msg.arg1 = 201;
        msg.obj = errMsg;
        mHandler.sendMessage(msg);
    }

    private int Msg_ProcessImage = 1001;
    private Handler mHandler = new Handler() {
        // A success with an empty path still shows a failure toast. Otherwise a
        // GreetingCardBlessing is built from the current fields and the saved path, and the send
        // screen starts for a result that onActivityResult handles. On failure, obj holds the
        // error text, which is shown as the toast.
        public void handleMessage(Message msg) {
            if (msg.what == Msg_ProcessImage) {
                mLoadingDialog.dismiss();
                String imgPath = (String) msg.obj;
                if (msg.arg1 == 200) {
                    if (TextUtils.isEmpty(imgPath)) {
                        FunApplication.getInstance().showLongToast("处理失败, 请稍后再试");
                    } else {
                        Intent intent = new Intent(GreetingCardActivity.this, GreetingCardSendActivity.class);
                        GreetingCardBlessing greetingCardBlessing = new GreetingCardBlessing();
                        greetingCardBlessing.setCardIndex(getCurCardIdx());
                        greetingCardBlessing.setContent(mContentEditText.getText().toString());
                        greetingCardBlessing.setFrom(mFromEditText.getText().toString());
                        greetingCardBlessing.setTo(mToEditText.getText().toString());
                        greetingCardBlessing.setImagePath(imgPath);
                        intent.putExtra("send_blessing", greetingCardBlessing);
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                } else {
                    FunApplication.getInstance().showToast(imgPath);
                }
            }
        }

    };
}
