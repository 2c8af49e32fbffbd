package app.media.dlna.core.upnp.container;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.dlna.core.common.upnp.server.MediaServer;

import org.fourthline.cling.support.model.item.ImageItem;
import org.jupnp.support.model.DIDLObject;
import org.jupnp.support.model.Res;
import org.jupnp.support.model.container.Container;
import org.jupnp.support.model.item.Item;
import org.jupnp.util.MimeType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The phone's pictures (MediaStore), newest first, each with the URL the media server serves it
 * at.
 */
public class ImagesContainer extends Container {
    private final Context context;
    private final String baseUrl;

    public ImagesContainer(String id, String parentId, String title, String creator, String baseUrl, Context context) {
        super(id, parentId, title, creator, new DIDLObject.Class("object.container"), 0);
        this.baseUrl = baseUrl;
        this.context = context;
    }

    @Override
    public List<Item> getItems() {
        List<Item> items = new ArrayList<>();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.DATE_MODIFIED};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return items;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        while (cursor.moveToNext()) {
            String id = MediaServer.IMAGE_PREFIX + cursor.getLong(0);
            String mime = cursor.getString(3) != null ? cursor.getString(3) : "image/jpeg";
            Res res = new Res(MimeType.valueOf(mime), cursor.getLong(4), baseUrl + "/" + id);
            res.setResolution(cursor.getInt(5), cursor.getInt(6));
            ImageItem item = new ImageItem(id, getId(), cursor.getString(1), "", cursor.getString(2), res);
            item.setDate(format.format(new Date(cursor.getLong(7) * 1000L)));
            items.add(item);
        }
        cursor.close();
        setChildCount(items.size());
        return items;
    }
}
