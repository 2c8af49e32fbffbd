/*
 * Fits a card template image on screen, lays the greeting text over it, and later merges template
 * and text into one template-sized bitmap that it saves to storage. bindCard does nothing until
 * setImageView has been called, and it reads the height given to setHeight. It sizes the ImageView
 * to the template's aspect ratio and maps the configured percentage text box to screen pixels.
 * Once the image loads it hands that box to the canvas view through renderText. composeAndSave
 * then reads the ImageView's on-screen bounds to scale the text back up to template pixels,
 * reporting through GreetingCardListener from its worker thread.
 */
package com.obrilor.remotecontrol.tools.greetingcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.model.GreetingCardConfigData;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.StorageUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.widget.glide.GlideHelper;

public class GreetingCardRenderer {
    private Context context;
    /**
     * Template size used when the card config gives a width or height that isn't positive.
     */
    private int defaultWidth = 1920;
    private int defaultHeight = 1080;
	private GreetingCardCanvasView canvasView;
	private ImageView imageView;
	private int cardIndex = 0;
	/**
	 * Pixel height of the area holding the card; bindCard fits the image inside it and centres it
	 * vertically.
	 */
	private int height;
	private String imageName = "";
	private GreetingCardListener listener;
    /**
     * Size of the saved output bitmap in composeAndSave, set per card by bindCard.
     */
    private int templateWidth = defaultWidth;
    private int templateHeight = defaultHeight;
	/**
	 * 1024 * 1024 * 3 / 2 = 1572864, compared against StorageUtils.getAvailableSpace() before
	 * saving.
	 */
	private final int minFreeSpace = 1024 * 1024 * 3 / 2;

	public GreetingCardRenderer(Context context) {
		this.context = context;
	}

	public int getCardIndex() {
		return this.cardIndex;
	}

	public String getImageName() {
		return this.imageName;
	}

	/**
	 * Text size and row spacing are converted from template units to screen units, e.g. text size
	 * 40 at scale 0.525 becomes 21.
	 */
	private void renderText(final Rect greetingcardRectOnScreen, final GreetingCardConfigData config, final float scale, final EditText etFrom, final EditText etTo) {
		if(config != null && etFrom != null && etTo != null && greetingcardRectOnScreen != null && canvasView != null) {
			canvasView.setTextLayout(greetingcardRectOnScreen, config.getMaxRow(), Color.parseColor(config.getDefaultColor()), (int)(config.getTextSize() * scale), (int)(config.getRowSpace() * scale));
			if(listener != null) {
				// The listener receives the config's default strings, but the canvas below shows
				// the recipient and sender typed into the EditTexts.
				listener.onTextSet(config.getTo(), config.getContent(), config.getFrom());
			}

			canvasView.setCardText(etTo.getText().toString(), config.getContent(), etFrom.getText().toString());
		}
	}

	/**
	 * Subtracts the card's top-left corner from both corners, e.g. a text left of 300 on a card
	 * whose left is 100 gives 200; returns null if either rect is null.
	 */
	private Rect toRelativeRect(Rect rectAbsolute, Rect greetingcardRectAbsolute) {
		if (rectAbsolute != null && greetingcardRectAbsolute != null) {
			Rect rectRelative = new Rect();
			rectRelative.left = rectAbsolute.left - greetingcardRectAbsolute.left;
			rectRelative.top = rectAbsolute.top - greetingcardRectAbsolute.top;
			rectRelative.right = rectAbsolute.right - greetingcardRectAbsolute.left;
			rectRelative.bottom = rectAbsolute.bottom - greetingcardRectAbsolute.top;

			return rectRelative;
		} else {
			return null;
		}
	}

	/**
	 * On a new thread; if the canvas isn't ready or the template fails to load, onImageSaved still
	 * fires with the initial empty path.
	 */
	public void composeAndSave(final boolean rotate) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String path = "";
				if(canvasView != null && imageView != null && canvasView.isReady()) {
					Rect greetingcardRectOnScreen = new Rect(imageView.getLeft(), imageView.getTop(), imageView.getRight(), imageView.getBottom());
					Rect rectin = new Rect(0, 0, templateWidth, templateHeight);
					// Template pixels per screen pixel, the inverse of bindCard's scale, e.g. 1920
					// / 1008 ≈ 1.905.
					float scale = rectin.width() * 1.0F / greetingcardRectOnScreen.width();
					Rect textRectOnScreen = canvasView.getScreenRect();
					Rect textRectOnGreetingCard = toRelativeRect(textRectOnScreen, greetingcardRectOnScreen);
					Bitmap bitmapTxt = canvasView.renderBitmap(scale);
					Matrix matrix = new Matrix();
					matrix.postRotate(canvasView.getImageDegree() % 360.0F, bitmapTxt.getWidth() / 2, bitmapTxt.getHeight() / 2);
					Bitmap bitmapTxtR = Bitmap.createBitmap(bitmapTxt, 0, 0, bitmapTxt.getWidth(), bitmapTxt.getHeight(), matrix, true);
					// createBitmap with a rotation grows the bitmap to hold the rotated bounds, so
					// half the growth is subtracted to keep it centred; a 400x100 text rotated 90°
					// becomes 100x400, giving offsetX -150 and offsetY 150.
					float offsetX = (bitmapTxtR.getWidth() - bitmapTxt.getWidth()) / 2.0F;
					float offsetY = (bitmapTxtR.getHeight() - bitmapTxt.getHeight()) / 2.0F;
					bitmapTxt.recycle();
					Bitmap bitmapCard = null;
					try {
						// Blocking Glide load, which needs this worker thread; any failure leaves
						// bitmapCard null, so nothing is saved.
						bitmapCard =  GlideHelper.getRequestManager(context).asBitmap().load(FileNameUtil.getCardDrawable(cardIndex)).submit().get();
					} catch (Exception e) {
						e.printStackTrace();
					}

					if(bitmapCard != null) {
						// The template bitmap is drawn at the origin at its own size, without
						// scaling to rectin.
						Bitmap bitmapRet = Bitmap.createBitmap(rectin.width(), rectin.height(), Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(bitmapRet);
						canvas.drawBitmap(bitmapCard, 0, 0, null);
						// The card-relative screen offset is scaled up to template pixels, and the
						// rotated copy is kept centred on the unrotated text.
						canvas.drawBitmap(bitmapTxtR, textRectOnGreetingCard.left * scale - offsetX, textRectOnGreetingCard.top * scale - offsetY, null);
						bitmapTxtR.recycle();
						// Checked after composing but before writing; on low space only onError
						// fires and onImageSaved is skipped.
						long remain = StorageUtils.getAvailableSpace();
						if(remain < minFreeSpace) {
							if(listener != null) {
								listener.onError(UiUtils.getStringRes(R.string.gv_record_noenough_space));
							}
							return;
						}
						path = FileNameUtil.saveBitmap(bitmapRet, FileNameUtil.createFileName(false), rotate);
					}

				}

				if(listener != null) {
					listener.onImageSaved(path);
				}
			}
		}).start();
	}

	public void setCardIndex(int index) {
		this.cardIndex = index;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setImageView(ImageView image) {
		this.imageView = image;
	}

	public void setListener(GreetingCardListener listener) {
		this.listener = listener;
	}

	public void setCanvasView(GreetingCardCanvasView canvasView) {
		this.canvasView = canvasView;
	}

	public void setCardText(String to, String content, String from) {
		if(canvasView != null) {
			canvasView.setCardText(to, content, from);
		}
	}

	public void setTextColor(int color) {
		if(canvasView != null) {
			canvasView.setTextColor(color);
		}
	}

	public void bindCard(final int index, final EditText etFrom, final EditText etTo) {
		final GreetingCardConfigData config = GreetingCardConfigManager.getInstance().getCardConfig(index);
		if(imageView != null && config != null) {
			cardIndex = index;
			imageName = config.getImageName();
			// A width or height that isn't positive falls back to the 1920x1080 defaults.
			templateWidth = config.getTemplateWidth() > 0 ? config.getTemplateWidth() : defaultWidth;
			templateHeight = config.getTemplateHeight() > 0 ? config.getTemplateHeight() : defaultHeight;
			// The width is the screen minus 24dp and the height follows the template ratio, e.g. a
			// 1080px screen at density 3 gives 1008 x 567 for 1920x1080. If that is taller than
			// height, the image is refit to height minus 5dp.
			int imagewidth = CommonUtils.getScreenWidth(context) - ImageUtils.dipToPx(context, 24);
			int imageheight = imagewidth * templateHeight / templateWidth;
			if (height < imageheight) {
				imageheight = height - ImageUtils.dipToPx(context, 5);
				imagewidth = imageheight * templateWidth / templateHeight;
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imagewidth, imageheight);
			// Centres the image in height; the same offset is added to the text box's top and
			// bottom below.
			int margin = (height - imageheight) / 2;
			params.topMargin = margin;
			params.bottomMargin = margin;
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);

			imageView.setLayoutParams(params);
			final Rect rect = new Rect();
			// Half the unused screen width, matching CENTER_HORIZONTAL, so the box shares the
			// frame of imageView's bounds used in composeAndSave.
			margin = (CommonUtils.getScreenWidth(context) - imagewidth) / 2;
			// Percent of the shown image plus margin, e.g. 10% of 1008 plus a 36px margin gives a
			// left of 136.
			rect.left = (int)(imagewidth * config.getLeftForPercent() / 100) + margin;
			rect.right = (int)(imagewidth * config.getRightForPercent() / 100) + margin;
			rect.top = (int)(imageheight * config.getTopForPercent() / 100) + (height - imageheight) / 2;
			rect.bottom = (int)(imageheight * config.getBottomForPercent() / 100) + (height - imageheight) / 2;

			final float scale = (imagewidth * 1.0F) / templateWidth;
			// Text is laid out only after the template is displayed; on failure no text is set.
			// Returning false lets Glide still set the image on the view.
			RequestListener<Drawable> listener = new RequestListener<Drawable>() {
				@Override
				public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
					renderText(rect, config, scale, etFrom, etTo);
					return false;
				}

				@Override
				public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
					return false;
				}
			};

			ImageUtils.loadObjectImage(context, FileNameUtil.getCardDrawable(cardIndex), imageView, ImageUtils.createPlaceholderOptionsDiskCacheAlt(R.drawable.channel_media_default), listener);
		}
	}

	/**
	 * onImageSaved and onError come from composeAndSave's worker thread, and onTextSet from the
	 * image-load callback.
	 */
	public static interface GreetingCardListener {
		public void onImageSaved(String path);
		public void onError(String msg);
		public void onTextSet(String to, String content, String from);
	}
}
