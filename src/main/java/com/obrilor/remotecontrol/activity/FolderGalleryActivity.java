/*
 * Lets the user pick an image folder from a two-column grid and returns the choice to the calling
 * activity. initView sets up the header, the pull-to-refresh container and the adapter, then posts
 * the first refresh. refresh loads the folder list off the main thread through an RxJava
 * Observable and hands it to the adapter. Picking a folder finishes with result -1 and the folder
 * path under "key_filter_path". The back key, the left header button and the right header button
 * each finish with result code 101 and no data.
 */
package com.obrilor.remotecontrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.adapter.ImageDirAdapter;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.model.CustomGalleryFolder;
import com.obrilor.remotecontrol.utils.DialogUtils;
import com.obrilor.remotecontrol.utils.NetworkUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FolderGalleryActivity extends BaseActivity {
    private static final String TAG = FolderGalleryActivity.class.getSimpleName();

    @Bind(R.id.btn_head_bar_left)
    Button mBackBtn;

    @Bind(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;


    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Bind(R.id.head_bar)
    View mTopView;
    @Bind(R.id.tv_title)
    TextView mTitle;

    private ImageDirAdapter mAdapter;

    /**
     * mAction is private and never reassigned in this class, so refresh always takes the
     * boot-picture branch.
     */
    private String mAction = "com.obrilor.remotecontrol.ACTION_PICK_BOOT_PIC";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_gallery);
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        mTopView.setBackgroundResource(R.color.header_background);
        setTranslucentStatus(mTopView);

        mTitle.setText(R.string.choose_pic);

        // The back button gets its click listener here rather than through the view binder, and it
        // calls the same cancel path as the right button.
        mBackBtn.setOnClickListener( v -> {
            cancel();
        });

        swipeContainer.setOnRefreshListener( () -> {
            refresh();
        });
        DialogUtils.initSwipeRefresh(swipeContainer);


        // The adapter starts with no folders. The click listener looks up the folder at the
        // clicked position and, if one exists, returns its path with result -1, which is
        // Activity.RESULT_OK.
        mAdapter = new ImageDirAdapter(null, position -> {
            CustomGalleryFolder folder = mAdapter.getFolder(position);
            if (folder != null) {
                //返回上一层
                Intent intent = new Intent();
                intent.putExtra("key_filter_path", folder.path);
                setResult(-1, intent);
                finish();
            }
        });

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(mAdapter);

        // The first load is posted to the container's message queue, so it runs after initView
        // returns and the layout is in place, and a pull gesture triggers the same method later.
        swipeContainer.post(()-> {
            refresh();
        });
    }

    final void refresh() {
        swipeContainer.setRefreshing(true);
        // The source emits a single folder list through onNext and never calls onCompleted. On
        // success, onNext is therefore where the spinner is turned off; onError turns it off and
        // shows a toast.
        Subscription sb = Observable.create((Subscriber<? super ArrayList<CustomGalleryFolder>> subscriber) -> {
            if ("com.obrilor.remotecontrol.ACTION_PICK_USER_ICON".equals(mAction)) {
                subscriber.onNext(NetworkUtils.getUserIconFolders(FolderGalleryActivity.this));
            } else if ("com.obrilor.remotecontrol.ACTION_PICK_BOOT_PIC".equals(mAction)) {
                subscriber.onNext(NetworkUtils.getBootPicFolders(FolderGalleryActivity.this));
            }
        })
                .d(Schedulers.e())
                .a(AndroidSchedulers.mainThread())
                .b(new Subscriber<ArrayList<CustomGalleryFolder>>() {
                    @Override
                    public void onCompleted() {
                        swipeContainer.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "load folders failed", e);
                        swipeContainer.setRefreshing(false);
                        Toast.makeText(FolderGalleryActivity.this, "图片加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ArrayList<CustomGalleryFolder> customGalleries) {
                        // Logs whether this delivery runs on the main thread, where the adapter
                        // and the spinner must be updated.
                        boolean isMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
                        Log.d(TAG, " main: " + isMainThread);
                        mAdapter.setFolders(customGalleries);
                        swipeContainer.setRefreshing(false);
                    }
                });

        mSubscriptions.a(sb);
    }

    @Override
    protected void onLeftButtonClick() {
        cancel();
    }

    @OnClick(R.id.btn_head_bar_right)
    void onCancelBtnClick() {
        cancel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with result 101, just as cancel does. Any other key goes to the
        // base handler, and its result is returned.
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setResult(101);
                finish();
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }

        return handled;
    }

    private void cancel() {
        setResult(101);
        finish();
    }
}
