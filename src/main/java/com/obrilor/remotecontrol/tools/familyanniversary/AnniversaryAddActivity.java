/*
 * Lets the user attach a picture or a greeting card to AnniversaryManager.selectedAnniversary,
 * after typing a name that is written straight back to that shared object. Each onResume queries
 * local images on an io thread and rebuilds a grid: a title row, four album cells, a second title
 * row and one half-width tile per card config. An image goes to a crop builder that targets
 * AnniversaryPicEditActivity, and a card goes to AnniversaryGCEditActivity. Both use REQUEST_EDIT,
 * and an OK result from either closes this screen.
 */
package com.obrilor.remotecontrol.tools.familyanniversary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kevin.crop.UCrop;
import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.model.AnniversaryInfo;
import com.obrilor.remotecontrol.model.CustomGallery;
import com.obrilor.remotecontrol.model.GreetingCardConfigData;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.FileUtils;
import com.obrilor.remotecontrol.util.ImageCropBuilder;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.StorageUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.tools.bootpic.BootPicParams;
import com.obrilor.remotecontrol.tools.bootpic.CustomGalleryActivity;
import com.obrilor.remotecontrol.tools.greetingcard.GreetingCardActivity;
import com.obrilor.remotecontrol.tools.greetingcard.GreetingCardData;
import com.obrilor.remotecontrol.tools.greetingcard.GreetingCardConfigManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the listener for both album and card tiles. Both handlers refuse to open anything until
 * the anniversary has a name.
 */
public class AnniversaryAddActivity extends BaseActivity implements AlbumViewBinder.AlbumClickListener, GreetingCardViewBinder.OnCardClickListener{
    /* 页面控件 */
    @BindView(R.id.greetingcard_textview_title)
    TextView mTitle;
    @BindView(R.id.greetingcard_textview_right)
    TextView mRight;
    @BindView(R.id.anniversary_edit_text)
    EditText mEditText;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.head_bar)
    View mTopView;

    /* 内部自定义 */
    private MultiTypeAdapter adapter;
    private Items items = new Items();
    /**
     * getSpanSize returns this for full-width rows, and ItemDecoration's case 4 and its modulo-4
     * tests assume the value is 4.
     */
    private final int spanCount = 4;// 格子列数
    /**
     * Request code for CustomGalleryActivity. Its OK result carries the chosen CustomGallery,
     * which then enters the same crop step as a grid image.
     */
    private final int REQUEST_GALLERY = 100;// 本地相册
    private final int requestCodeTemp = 101;
    private final int requestCodePreview = 102;
    /**
     * Shared by the crop screen and the card editor, so onActivityResult handles both returns in
     * one branch.
     */
    private final int REQUEST_EDIT = 103;
    private InputMethodManager inputMethodManager;

    /**
     * Snapshot cloned in initView. onCardClick reads the earlier card state from it, while name
     * edits go to the shared selectedAnniversary and not to this copy.
     */
    private AnniversaryInfo editingInfo;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_family_anniversary_add;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume queries the album and cards again after any return from the
        // gallery, crop or card screens.
        loadAlbumAndCards();
    }

    @OnClick({R.id.greetingcard_button_back})
    public void onViewClicked(View view) {
        if (UiUtils.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.greetingcard_button_back) {
            finish();
        }
    }

    @Override
    protected void initView() {
        // Without a selected anniversary there is nothing to edit, so the screen closes before any
        // view is set up.
        if (null == AnniversaryManager.selectedAnniversary) {
            finish();
            return;
        }
        editingInfo = AnniversaryManager.selectedAnniversary.clone();
        inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        mTopView.setBackgroundResource(R.color.white);
        setTranslucentStatus(mTopView);
        mTitle.setText(R.string.family_anniversary_add_pic);
        mRight.setVisibility(View.INVISIBLE);

        // 输入框
        mEditText.setFilters(new InputFilter[]{
            UiUtils.createLengthFilter(30)
        });
        // The saved name is shown only when the anniversary already has a message type, and the
        // cursor is placed at its end.
        if (AnniversaryInfo.TYPE_NONE != AnniversaryManager.selectedAnniversary.getMsgType()) {
            mEditText.setText(AnniversaryManager.selectedAnniversary.getName());
            mEditText.setSelection(AnniversaryManager.selectedAnniversary.getName().length());
        }
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit is written to the shared object at once. The click handlers then check
                // AnniversaryManager.getSelectedName before opening anything.
                if (null != AnniversaryManager.selectedAnniversary) {
                    AnniversaryManager.selectedAnniversary.setName(mEditText.getText().toString());
                }
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done hides the keyboard. Returning true for every action keeps the editor from
                // doing its default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    toggleKeyboard(false);
                }
                return true;
            }
        });

        // 列表
        adapter = new MultiTypeAdapter();
        adapter.register(FloorItem.class, new FloorViewBinder(this));
        adapter.register(GalleryItem.class, new AlbumViewBinder(this, this::onAlbumClick));
        adapter.register(GreetingCardConfigData.class, new GreetingCardViewBinder(this, this::onCardClick));
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        // Worked layout: position 0 is a title across 4 columns and positions 1 to 4 are the album
        // cells, one column each. Position 5 is the second title, and cards follow two per row
        // from position 6.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Covers layout calls made before the first load has filled items.
                if (items.size() == 0) {
                    return spanCount;
                }
                Object item = items.get(position);
                if (item instanceof FloorItem) {// 占总列数
                    return spanCount;
                } else if (item instanceof GalleryItem) {// 占1格
                    return 1;
                } else if (item instanceof GreetingCardConfigData) {// 占2格
                    return 2;
                } else {
                    return spanCount;
                }
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        // The decoration gets this same lookup, so its spacing follows the spans chosen above.
        mRecyclerView.addItemDecoration(new ItemDecoration(layoutManager.getSpanSizeLookup(), ImageUtils.dipToPx(this, 7.0f)));
        mRecyclerView.setAdapter(adapter);
    }

    public static void start(Context cxt) {
        Intent intent = new Intent(cxt, AnniversaryAddActivity.class);
        cxt.startActivity(intent);
    }

    /* 自定义区 */
    private void loadAlbumAndCards() {
        // Only onNext rebuilds the grid. A failed query leaves the previous items in place, or
        // builds the grid without local images if it is still empty.
        Subscription subscription = Observable.<ArrayList<CustomGallery>>create(subscriber -> loadGalleries(subscriber))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<ArrayList<CustomGallery>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // An empty list is passed to onNext only when nothing has been shown yet. That
                    // gives the add tile, three fillers and the cards, but no images.
                    if (items.isEmpty()) {
                        onNext(new ArrayList<>());
                    }
                }

                @Override
                public void onNext(ArrayList<CustomGallery> galleries) {
                    // The same Items instance that getSpanSize reads is cleared and refilled, then
                    // handed to the adapter again.
                    items.clear();

                    items.add(new FloorItem(getString(R.string.family_anniversary_floor_album)));
                    int countG = 0;
                    // At most three local images are shown, so the add tile always has the fourth
                    // album cell.
                    int length = galleries.size() < 3 ? galleries.size() : 3;
                    List<Object> galleryList = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        galleryList.add(new GalleryItem(GalleryItem.TYPE_IMAGE, galleries.get(i)));
                        countG++;
                    }
                    galleryList.add(new GalleryItem(GalleryItem.TYPE_ADD, null));
                    countG++;
                    // Pads the album row to exactly four cells. With 1 image, countG is 2 after
                    // the add tile, so fillers are added for i = 2 and i = 3.
                    if (countG < 4) {
                        for (int i = countG; i < 4; i++) {
                            galleryList.add(new GalleryItem(GalleryItem.TYPE_FILLER, null));
                        }
                    }
                    items.addAll(galleryList);

                    items.add(new FloorItem(getString(R.string.family_anniversary_floor_gc)));
                    // Every card config follows the second title, and each one is two columns
                    // wide.
                    List<GreetingCardConfigData> configs = GreetingCardConfigManager.getInstance().getCardConfigs();
                    items.addAll(configs);

                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                }
            });
        mSubscriptions.add(subscription);
    }

    private void loadGalleries(Subscriber subscriber) {
        // Runs on the io thread chosen by subscribeOn. An exception thrown by the query reaches
        // the subscriber's onError instead of onNext.
        ArrayList<CustomGallery> galleries = CommonUtils.queryLocalImages(this, BootPicParams.create());
        // onNext delivers the list once, then the source completes.
        subscriber.onNext(galleries);
        subscriber.onCompleted();
    }

    @Override
    public void onAlbumClick(GalleryItem album) {
        if (null == album) {
            return;
        }
        if (null == AnniversaryManager.selectedAnniversary) {
            return;
        }

        // This name check is what blocks both images and cards until a name has been typed. The
        // toast tells the user why nothing opened.
        if (TextUtils.isEmpty(AnniversaryManager.getSelectedName())) {
            FunApplication.getInstance().postToastResource(R.string.toast_please_input_anniversary);
            return;
        }

        // Any tile other than TYPE_IMAGE, including the add tile and the fillers, falls to the
        // gallery branch below.
        if (GalleryItem.TYPE_IMAGE == album.getType()) {// 本地图片
            AnniversaryManager.selectedAnniversary.setMsgType(AnniversaryInfo.TYPE_PIC);
            if (CommonUtils.isAndroidQOrLater()) {
                startCrop(StorageUtils.getMediaUriByPath(album.getGallery().imagePath));
            } else {
                startCrop(Uri.fromFile(new File(album.getGallery().imagePath)));
            }
        } else {// 更多图片
            startActivityForResult(new Intent(this, CustomGalleryActivity.class), REQUEST_GALLERY);
        }
    }

    private void startCrop(Uri uri) {
        // Output goes to temp3.jpg in the temp directory, cropped to a 16:9 ratio and capped at
        // 1920 by 1080. The result returns under REQUEST_EDIT.
        ImageCropBuilder.newBuilder(uri, Uri.fromFile(new File(FileUtils.getTempDir(this), "temp3.jpg")))
            .setCustomAspectRatio(16.0f, 9.0f)
            .setMaxSize(1920, 1080)
            .setTitle("")
            .setTargetActivity(AnniversaryPicEditActivity.class)
            .startForResult(this, REQUEST_EDIT);
    }

    @Override
    public void onCardClick(GreetingCardConfigData config) {
        if (null == config) {
            return;
        }

        if (null == editingInfo) {
            return;
        }

        if (TextUtils.isEmpty(AnniversaryManager.getSelectedName())) {
            FunApplication.getInstance().postToastResource(R.string.toast_please_input_anniversary);
            return;
        }

        // 进入编辑界面
        GreetingCardData blessing = new GreetingCardData();
        blessing.setCardType(config.getCardIndex());
        // Reopening the card the anniversary already uses fills in sender, text and recipient from
        // the snapshot, while a different index starts blank. Example: saved card type 2 with
        // config index 2 copies the text, but config index 3 does not.
        if (editingInfo.getMsgType() == AnniversaryInfo.TYPE_GREETING_CARD && editingInfo.getCardType() == config.getCardIndex()) {// 是同一张贺卡
            blessing.setFrom(editingInfo.getFrom());
            blessing.setContent(editingInfo.getDescription());
            blessing.setTo(editingInfo.getTo());
        }
        Intent intent = new Intent(this, AnniversaryGCEditActivity.class);
        intent.putExtra(GreetingCardActivity.EXTRA_CARD_ACTION, GreetingCardActivity.CARD_ACTION_EDIT);
        intent.putExtra(GreetingCardActivity.EXTRA_CARD_INFO, blessing);
        // AnniversaryGCEditActivity returns OK only after its own preview succeeds, and
        // onActivityResult turns that into closing this screen.
        startActivityForResult(intent, REQUEST_EDIT);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only on RESULT_OK, when CustomGalleryActivity has supplied EXTRA_OUT_DATA.
        if (requestCode == REQUEST_GALLERY && resultCode == Activity.RESULT_OK) {// 高级相册选择图片后返回
            CustomGallery gallery = (CustomGallery)data.getSerializableExtra(CustomGalleryActivity.EXTRA_OUT_DATA);
            if (null != gallery) {
                if (null != AnniversaryManager.selectedAnniversary) {
                    AnniversaryManager.selectedAnniversary.setMsgType(AnniversaryInfo.TYPE_PIC);
                    if (CommonUtils.isAndroidQOrLater()) {
                        startCrop(StorageUtils.getMediaUriByPath(gallery.imagePath));
                    } else {
                        startCrop(Uri.fromFile(new File(gallery.imagePath)));
                    }
                }
            }

        } else if (requestCode == REQUEST_EDIT) {// 编辑界面返回
            // OK from either the crop editor or the card editor means the anniversary is set, so
            // this screen closes. UCrop's error code shows a toast. Any other result, such as
            // back, leaves the grid for onResume to reload.
            if (resultCode == Activity.RESULT_OK) {
                finish();
            } else if (resultCode == UCrop.RESULT_ERROR) {
                FunApplication.getInstance().postToastResource(R.string.toast_pic_edit_fail);
            }
        }
    }

    /**
     * 按跨度和列位置设置条目的左右及底部间距
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {
        @NonNull
        private GridLayoutManager.SpanSizeLookup spanSizeLookup;

        /**
         * Base gap in pixels. Outer edges get twice this value, inner edges get half of it, and
         * album cells get three times it below them.
         */
        private int space;

        public ItemDecoration(@NonNull GridLayoutManager.SpanSizeLookup spanSizeLookup, int space) {
            this.spanSizeLookup = spanSizeLookup;
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            //获取view 的位置
            int position = parent.getChildLayoutPosition(view);
            //获取 spanSize
            int spanSize = spanSizeLookup.getSpanSize(position);

            // Example with space 14: cell 1 gets left 28 and right 7, cells 2 and 3 get 7 on both
            // sides, and cell 4 gets left 7 and right 28. All four album cells get a bottom gap of
            // 42.
            switch (spanSize) {
                // Title rows get no offsets at all.
                case 4:
                    return;

                case 2:
                    // Parity works because cards begin at position 6, so even positions are left
                    // tiles and odd ones are right tiles. This depends on the grid keeping exactly
                    // six items before the first card.
                    if (position % 2 == 0) {//显示在左边
                        outRect.left = 2 * space;
                        outRect.right = space / 2;

                    } else { //显示在右边
                        outRect.left =  space / 2;
                        outRect.right = 2 * space;
                    }

                    break;

                case 1:
                    if (position % 4 == 1) {//显示在左边
                        outRect.left = 2 * space;
                        outRect.right = space / 2;

                    } else if (position % 4 == 0) { //显示在右边
                        outRect.left =  space / 2;
                        outRect.right = 2 * space;

                    } else { //显示在中间
                        outRect.left =  space / 2;
                        outRect.right = space / 2;

                    }

                    outRect.bottom = space * 3;
                    break;
            }
        }
    }

    /**
     * 弹出或隐藏键盘
     */
    private void toggleKeyboard(boolean visible) {
        // Exceptions are swallowed, including the one thrown when no view has focus. In that case
        // hiding the keyboard simply does nothing.
        try {
            if (visible) {// 显示
                inputMethodManager.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
            } else {// 隐藏
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
        }
    }
}
