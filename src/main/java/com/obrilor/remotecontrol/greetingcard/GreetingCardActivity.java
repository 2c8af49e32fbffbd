/*
 * Hosts the greeting-card editor: a template image with an overlaid text view, three inputs
 * (receiver, body, signature) and a tab bar that swaps between a template list fragment and a
 * settings fragment. onCreate calls initViews, which configures the shared ImageLoader, binds
 * views and watchers, starts GreetingCardLoader.loadTemplates and posts ShowFragmentRunnable onto
 * the fragment container. loadTemplate sizes the image to the screen width, computes the text
 * rectangle from the template's percentages and hands both, with the scale, to
 * TemplateImageLoadListener. Fragments are cached by id and toggled with hide/show. Programmatic
 * text changes detach the matching watcher first, so only user edits reach the watchers.
 */
package com.obrilor.remotecontrol.greetingcard;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.tools.AppInfoUtil;
import com.obrilor.remotecontrol.ui.view.IconFontTextView;
import com.obrilor.remotecontrol.ui.view.LoadingDialog;
import com.obrilor.remotecontrol.utils.ImageUtil;
import com.obrilor.remotecontrol.utils.StringUtils;
import com.obrilor.remotecontrol.utils.UIUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * @ClassName: GreetingCardActivity
 * @Description: 贺卡设置模版界面
 */

public class GreetingCardActivity extends FragmentActivity implements
		GreetingCardTabBtnListener, GreetingCardTemplateTextViewListener {

	/**
	 * Library singleton; initViews initializes it with a configuration before any image is
	 * displayed through getImageLoader.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private TextView titleView;
	private RelativeLayout imageLayout;
	ImageView imageView;
	EditText fromEdit;
	EditText toEdit;
	EditText contentEdit;
	private GreetingCardTabButtonLayout tabLayout;
	FrameLayout fragmentContainer;
	LoadingDialog loadingDialog;

	private Fragment currentFragment;
	private FragmentManager fragmentManager;
	/**
	 * Fragments built by createFragment, keyed by tab id (1001 or 1003), so a tab reuses the same
	 * instance and its state.
	 */
	private SparseArray<Fragment> fragmentCache = new SparseArray<Fragment>();

	/**
	 * Card size in pixels, used to derive the on-screen image height and the text scale;
	 * loadTemplate replaces it with the template's size when positive, otherwise 1920x1080.
	 */
	int cardWidth = 1920;
	int cardHeight = 1080;
	GreetingCardTemplateTextView templateTextView;

	/**
	 * When true, onTabChanged only hides the keyboard and shows the fragment container, and the
	 * back key goes to default handling instead of confirmExit.
	 */
	boolean inputLocked = false;
	/**
	 * Stays -1 until loadTemplate finds a template; it is also passed as "card_index" to the
	 * settings fragment.
	 */
	int templateIndex = -1;
	/**
	 * Empty until a template is loaded; validateInput refuses to save while it is empty.
	 */
	String imageUrl = "";
	/**
	 * Text typed earlier that fillInputs carries over to a newly chosen template; onActivityResult
	 * clears both fields.
	 */
	String fromText;
	String toText;
	/**
	 * Caret position restored in contentEdit by setContentText, clamped to the new text length.
	 */
	int cursorPosition;

	/**
	 * @Description: 计算rect1相对于rect2的坐标
	 * @param rect1
	 * @param rect2
	 * @return 计算后的rect
	 */
	private Rect relativeRect(Rect rect1, Rect rect2) {
		Rect rect = null;
		if (rect1 == null || rect2 == null) {
			return null;
		}
		// Subtracts rect2's left/top from every edge; e.g. rect1 (50,40,150,90) with rect2 at left
		// 10, top 20 gives (40,20,140,70). rect2's right and bottom are not used, and the method
		// returns null if either argument is null.
		rect = new Rect();
		rect.left = rect1.left - rect2.left;
		rect.top = rect1.top - rect2.top;
		rect.right = rect1.right - rect2.left;
		rect.bottom = rect1.bottom - rect2.top;
		return rect;
	}

	/**
	 * @Description: 显示fragment
	 * @param fragmentId
	 *            Fragment的ID
	 * @param arguments
	 *            Fragment参数
	 */
	private void showFragment(int fragmentId, Bundle arguments) {
		Fragment fragment = getOrCreateFragment(fragmentId, arguments);
		// Returns early for unknown ids (createFragment yields null) or when the fragment is
		// already current, so no empty transaction is committed.
		if (fragment == null || currentFragment == fragment) {
			return;
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hiding rather than removing keeps the previous fragment's views and state for a later
		// switch back.
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		// The first display adds the fragment to the container; later displays only show it again.
		if (!fragment.isAdded()) {
			transaction.add(R.id.greetingcard_edit_fragmentlayout, fragment);
		} else {
			transaction.show(fragment);
		}
		currentFragment = fragment;
		transaction.commit();
	}

	/**
	 * Creates a new overlay centered in imageLayout and registers this activity as its listener;
	 * it replaces the templateTextView reference without removing an old view, and loadTemplate
	 * removes the old one before loading a new image.
	 */
	final void addTemplateView(Rect imageRect, int bgColor, int textColor,
			int textSize, int textMode) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		templateTextView = new GreetingCardTemplateTextView(this, imageRect,
				bgColor, textColor, textSize, textMode);
		templateTextView
				.setGreetingCardTemplateTextViewListener(GreetingCardActivity.this);
		imageLayout.addView(templateTextView, params);
	}

	/**
	 * fromText : 原来输入的表头字符串 toText：原来输入的表尾字符串
	 * 当切换贺卡模板时，判断，如果之前输入了表头表尾，切换到新的模板的时候需要保持
	 * 
	 * @param content
	 *            贺卡默认template的内容
	 */

	final void fillInputs(String defaultFrom, String content, String defaultTo) {
		if (null != toEdit) {
			// toEdit receives the previously typed fromText when there is one, otherwise
			// defaultFrom.
			String from = defaultFrom;
			if (!StringUtils.isEmpty(fromText)) {
				from = fromText;
			}
			// 设置字符串前先删除输入框的监听事件，设置完后重新加上
			toEdit.removeTextChangedListener(toWatcher);
			toEdit.setText(from);
			toEdit.addTextChangedListener(toWatcher);
			// Focus and caret move to the end so typing continues after the prefilled text.
			toEdit.requestFocus();
			Selection.setSelection(toEdit.getText(), toEdit.getText()
					.toString().length()); // 设置光标的位置
		}

		// setContentText also detaches its watcher and restores cursorPosition.
		setContentText(content);
		if (null != fromEdit) {
			// fromEdit receives toText or stays empty; no template default is used for this field.
			String to = "";
			if (!StringUtils.isEmpty(toText)) {
				to = toText;
			}
			fromEdit.removeTextChangedListener(fromWatcher);
			fromEdit.setText(to);
			fromEdit.addTextChangedListener(fromWatcher);
		}
	}

	private Fragment getOrCreateFragment(int fragmentId, Bundle arguments) {
		Fragment fragment = fragmentCache.get(fragmentId);
		if (fragment != null) {
			// A cached fragment gets its existing argument bundle refilled in place instead of a
			// new bundle, since arguments can't be replaced once a fragment is added; if it had no
			// bundle, the new arguments are dropped.
			Bundle oldArguments = fragment.getArguments();
			if (oldArguments != null) {
				oldArguments.clear();
				oldArguments.putAll(arguments);
			}
		} else {
			fragment = createFragment(fragmentId, arguments);
		}
		return fragment;
	}

	private Fragment createFragment(int fragmentId, Bundle arguments) {
		Fragment fragment = null;
		// Only ids 1001 (template list) and 1003 (card settings) are known; any other id returns
		// null and nothing is cached.
		switch (fragmentId) {
		case 1001:
			fragment = new TemplateListFragment();
			break;
		case 1003:
			fragment = new CardSettingFragment();
			break;
		}
		if (fragment != null) {
			fragmentCache.put(fragmentId, fragment);
			if (arguments != null) {
				fragment.setArguments(arguments);
			}
		}
		return fragment;
	}

	/**
	 * One listener serves both the back button and the continue text; it receives this activity.
	 */
	private View.OnClickListener clickListener = new OnCardClickListener(this);

	int msgSaveSuccess = 1001;
	int msgSaveFail = 1002;

	Handler handler = new UpdateHandler(this);

	/**
	 * @Description: 将输入内容更新到模板上
	 */
	final void updateTemplateText() {
		// No-op until a template overlay exists.
		if (null == templateTextView) {
			return;
		}
		String to = toEdit.getText().toString();
		String content = contentEdit.getText().toString();
		String from = fromEdit.getText().toString();

		// Arguments go in the order receiver, body, signature.
		templateTextView.setText(to, content, from);
	}

	private void initViews() {

		// initialize ImageLoader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);

		IconFontTextView backBut = (IconFontTextView) this
				.findViewById(R.id.greetingcard_edit_button_back);
		backBut.setOnClickListener(this.clickListener);
		titleView = (TextView) this
				.findViewById(R.id.greetingcard_edit_textview_title);
		titleView.setText("选择贺卡模版");

		TextView continueText = (TextView) findViewById(R.id.greetingcard_edit_continue);
		continueText.setOnClickListener(this.clickListener);
		imageLayout = (RelativeLayout) findViewById(R.id.greetingcard_edit_imageviewlayout);
		imageView = (ImageView) findViewById(R.id.greetingcard_edit_imageview);
		fromEdit = (EditText) findViewById(R.id.greetingcard_edit_from);
		// Both name fields are limited by UIUtil.getInputFilter(12).
		fromEdit.setFilters(new InputFilter[] { UIUtil.getInputFilter(12) });
		fromEdit.addTextChangedListener(this.fromWatcher);

		toEdit = (EditText) findViewById(R.id.greetingcard_edit_to);
		toEdit.addTextChangedListener(this.toWatcher);
		toEdit.setFilters(new InputFilter[] { UIUtil.getInputFilter(12) });
		contentEdit = (EditText) findViewById(R.id.greetingcard_edit_input);
		contentEdit.addTextChangedListener(this.contentWatcher);
		tabLayout = (GreetingCardTabButtonLayout) findViewById(R.id.greetingcard_edit_tabbtnlayout);
		tabLayout.setGreetingCardTabBtnListener(this);
		this.fragmentContainer = ((FrameLayout) findViewById(R.id.greetingcard_edit_fragmentlayout));
		this.loadingDialog = UIUtil.createLoadingDialog(this, "正在处理图片");
		fragmentManager = getSupportFragmentManager();
		// Templates load asynchronously, and CardLoadCallback receives the result.
		GreetingCardLoader.loadTemplates(this, new CardLoadCallback(this));
		// Posted to the container's queue, so the initial fragment is shown after onCreate has
		// finished.
		fragmentContainer.post(new ShowFragmentRunnable(this));
	}

	/**
	 * @Description: 保存贺卡，采用线程进行保存
	 */
	final void saveCard() {
		this.loadingDialog.setTitle("正在处理");
		// The dialog is shown on the UI thread before the save work starts on a background thread
		// through SaveCardRunnable.
		this.loadingDialog.show();
		new Thread(new SaveCardRunnable(this)).start();
	}

	/**
	 * @return
	 * @Description: 校验输入信息合法性
	 */
	final boolean validateInput() {
		boolean validate = true;
		String alertMsg = "";
		// Checks run in order image, receiver, body, signature, and only the first missing item is
		// toasted; e.g. an empty body and an empty signature toast just the body message.
		if (StringUtils.isEmpty(imageUrl)) {
			alertMsg = "请选择图片";
		} else if (StringUtils.isEmpty(toEdit.getText().toString())) {
			alertMsg = "请填写接收者";
		} else if (StringUtils.isEmpty(contentEdit.getText().toString())) {
			alertMsg = "请填写祝福";
		} else if (StringUtils.isEmpty(fromEdit.getText().toString())) {
			alertMsg = "请署名";
		}

		if (!StringUtils.isEmpty(alertMsg)) {
			FunApplication.getInstance().showToast(alertMsg);
			return false;
		}
		return validate;
	}

	/**
	 * @Description: 退出确认
	 */
	final void confirmExit() {
		GreetingCardTemplate template = GreetingCardTemplateManager.getInstance()
				.getTemplate(getTemplateIndex());
		if (null != template) {
			String to = toEdit.getText().toString(); // 接收者
			String content = contentEdit.getText().toString(); // 主要内容
			String from = fromEdit.getText().toString();
			// 以当前的模板的默认参数为标准，如果都是默认值
			// 落款，那就直接退出，如果其中一个被修改了，就会进入提示界面
			if (!to.equals(template.getDefaultTo())
					|| !content.equals(template.getDefaultContent())
					|| !StringUtils.isEmpty(from)) {
				UIUtil.showCommonDialog(this, "",
						"已编辑内容将会清除，\n          确定离开?", "确定",
						new ExitConfirmCallback(this), "取消", null);
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	public ImageLoader getImageLoader() {
		return this.imageLoader;
	}

	/**
	 * @Description: 加载贺卡的模板
	 * @param index
	 */
	public void loadTemplate(final int index) {
		GreetingCardTemplate template = GreetingCardTemplateManager.getInstance()
				.getTemplate(index);
		// Does nothing when imageView is missing or the index has no template, leaving
		// templateIndex and imageUrl unchanged.
		if ((imageView != null) && (null != template)) {
			this.templateIndex = index;
			this.imageUrl = ImageDownloader.Scheme.ASSETS.wrap(template.getImagePath());

			this.cardWidth = (template.getWidth() > 0 ? template.getWidth() : 1920);
			this.cardHeight = (template.getHeight() > 0 ? template.getHeight() : 1080);
			// The image spans the screen width minus 20dp and keeps the card aspect; e.g. a 1080px
			// screen at density 3 gives 1020 wide and 1080*1020/1920 = 573 high (integer division
			// truncates 573.75).
			int imageWidth = AppInfoUtil.getScreenWidth(this)
					- ImageUtil.dp2px(this, 20.0F);
			int imageHeight = cardHeight * imageWidth / cardWidth;
			
			// Maps card pixels to on-screen pixels, e.g. 1020/1920 ≈ 0.531.
			final float scale = ((float) imageWidth) / cardWidth;
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					imageWidth, imageHeight);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.topMargin = ImageUtil.dp2px(this, 10.0f);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			imageView.setLayoutParams(layoutParams);


			// The placeholder drawable covers loading, empty URI and failure; RGB_565 and
			// in-sample scaling reduce memory.
			DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.album_default_loading_pic)
					.showImageForEmptyUri(R.drawable.album_default_loading_pic)
					.showImageOnFail(R.drawable.album_default_loading_pic)
					.cacheInMemory(true).cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

			// 如果存在模板
			if (templateTextView != null) {
				// Removes the old overlay so overlays from two templates don't stack.
				imageLayout.removeView(templateTextView);
			}

			// Text area taken as template percentages of the displayed size, offset by the 10dp
			// margin; e.g. width 1020, left 10% and 30px margin give 30+102 = 132. The percentage
			// math truncates.
			final Rect imageRect = new Rect();
			imageRect.left = ImageUtil.dp2px(this, 10.0f)
					+ (imageWidth * template.getTextLeftPercent() / 100);
			imageRect.right = (ImageUtil.dp2px(this, 10.0f) + 
					imageWidth * template.getTextRightPercent() / 100);
			imageRect.top = (ImageUtil.dp2px(this, 10.0f) + imageHeight
					* template.getTextTopPercent() / 100);
			imageRect.bottom = (ImageUtil.dp2px(this, 10.0f) + imageHeight
					* template.getTextBottomPercent() / 100);
			
			// The rect, template and scale go to TemplateImageLoadListener, which is called when
			// the load finishes.
			getImageLoader().displayImage(imageUrl, imageView, defaultOptions,
					new TemplateImageLoadListener(this, imageRect, template, scale));
		}
	}

	/**
	 * @Description: 设置输入的内容
	 * @param content
	 *            输入的内容字符串
	 */
	public void setContentText(String content) {
		if (contentEdit != null) {
			// Detaching the watcher keeps this programmatic change from being handled as user
			// typing.
			contentEdit.removeTextChangedListener(this.contentWatcher);
			contentEdit.setText(content);
			Editable editable = contentEdit.getText();

			int length = editable.length();
			// E.g. a saved cursorPosition of 40 with new text of 25 characters becomes 25.
			if (this.cursorPosition > length) {
				this.cursorPosition = length;
			}
			Selection.setSelection(editable, this.cursorPosition);
			contentEdit.addTextChangedListener(this.contentWatcher);
		}
	}

	/**
	 * @return
	 * @Description: 获取当前贺卡模板的编号
	 */
	public int getTemplateIndex() {
		return this.templateIndex;
	}

	/**
	 * @Description: 设置贺卡模板上文字的颜色
	 * @param color
	 *            文字的颜色值
	 */
	public void setTemplateTextColor(int color) {
		if (templateTextView != null) {
			templateTextView.setTextColor(color);
		}
	}

	/**
	 * @Description: 底部的Tabi切换
	 * @param fragmentId
	 */

	@Override
	public void onTabChanged(int fragmentId) {
		// With input locked, tab taps only close the keyboard and reveal the container; no
		// fragment switch happens. getCurrentFocus must be non-null here.
		if (inputLocked) {
			// 返回输入状态
			// 隐藏键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
			// 显示Fragment
			fragmentContainer.setVisibility(View.VISIBLE);
		} else {
			Bundle bundle = null;
			// Only the settings fragment gets the current template index.
			if (fragmentId == 1003) {
				bundle = new Bundle();
				bundle.putInt("card_index", this.templateIndex);
			}
			showFragment(fragmentId, bundle);
		}
	}

	@Override
	public Resources getResources() {
		// Applies a default Configuration on every call, so settings such as the system font scale
		// don't affect this screen.
		Resources res = super.getResources();
		Configuration newConfig = new Configuration();
		newConfig.setToDefaults();// 设置默认
		res.updateConfiguration(newConfig, res.getDisplayMetrics());
		return res;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 清空原来保存的表头表尾数据
		this.fromText = "";
		this.toText = "";

		// 3003 reselects the current template in the list if that fragment is showing, otherwise
		// selects the template list tab; 3002 closes this screen.
		if (resultCode == 3003) {

			if (currentFragment != null
					&& currentFragment instanceof TemplateListFragment) {
				TemplateListFragment tempFragement = (TemplateListFragment) currentFragment;
				if (tempFragement != null) {
					tempFragement
							.setSelectedTemplate(this.templateIndex);
				}
			} else {
				if (null != tabLayout) {
					tabLayout.setTabBtnSelected(1001);
				}
			}
		} else if (resultCode == 3002) {
			finish();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_greetingcard_layout);
		initViews();

	}

	/**
	 * Not calling super means neither view nor fragment state is stored for recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back goes to confirmExit only when input is not locked.
			if (!inputLocked) {
				confirmExit();
				result = true;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	/**
	 * @ClassName: FromTextWatcher
	 * @Description: 表尾输入框的监视器
	 */
	private TextWatcher fromWatcher = new FromTextWatcher(this);

	/**
	 * @ClassName: ToTextWatcher
	 * @Description: 表头输入框的监视器
	 */
	private TextWatcher toWatcher = new ToTextWatcher(this);

	/**
	 * @ClassName: ContentWatcher
	 * @Description: 输入框内容监视器
	 */
	private TextWatcher contentWatcher = new ContentTextWatcher(this);
}
