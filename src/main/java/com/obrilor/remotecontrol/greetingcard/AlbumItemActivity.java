/*
 * Shows the images of one album bucket in a grid so the user can pick a photo. onCreate sets the
 * layout, then initViews reads the bucket passed in the launching intent and binds its image list
 * to an ImageGridAdapter. After that, setListeners wires the back button and the grid's item
 * clicks, so the views must be found before listeners are attached.
 */
package com.obrilor.remotecontrol.greetingcard;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.ui.BaseActivity;
import com.obrilor.remotecontrol.ui.view.IconFontTextView;

public class AlbumItemActivity extends BaseActivity implements View.OnClickListener {
	private GridView albumGridView;
	private IconFontTextView backButton;
	private PhotoUpImageBucket imageBucket;
	ImageGridAdapter imageAdapter;

	private void initViews() {
		albumGridView = (GridView) findViewById(R.id.album_item_gridv);
		backButton = (IconFontTextView) findViewById(R.id.button_back);
		TextView titleView = (TextView) findViewById(R.id.textview_title);
		titleView.setText("请选择一张照片");

		// The launching intent must carry a PhotoUpImageBucket under "imagelist", because the next
		// line reads its image list straight away.
		imageBucket = (PhotoUpImageBucket) getIntent().getSerializableExtra(
				"imagelist");
		imageAdapter = new ImageGridAdapter(imageBucket.getImageList(), this);
		albumGridView.setAdapter(imageAdapter);
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
		// Item selection is handled by AlbumItemClickListener, which receives this activity.
		albumGridView.setOnItemClickListener(new AlbumItemClickListener(this));
	}

	@Override
	public void onClick(View view) {
		// Only the back button is handled, and it closes the activity; any other id is ignored.
		switch (view.getId()) {
		case R.id.button_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.album_item_images);
		initViews();
		setListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
