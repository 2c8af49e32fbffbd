package app.media.dlna.core.upnp.container;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.dlna.core.common.upnp.server.MediaServer;

import org.fourthline.cling.support.model.item.VideoItem;
import org.jupnp.model.ModelUtil;
import org.jupnp.support.model.DIDLObject;
import org.jupnp.support.model.Res;
import org.jupnp.support.model.container.Container;
import org.jupnp.support.model.item.Item;
import org.jupnp.util.MimeType;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's videos (MediaStore), newest first, each with the URL the media server serves it at
 * and its play time ("H:MM:SS").
 */
public class VideosContainer extends Container {
    private final Context context;
    private final String baseUrl;

    public VideosContainer(String id, String parentId, String title, String creator, String baseUrl, Context context) {
        super(id, parentId, title, creator, new DIDLObject.Class("object.container"), 0);
        this.baseUrl = baseUrl;
        this.context = context;
    }

    @Override
    public List<Item> getItems() {
        List<Item> items = new ArrayList<>();
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.DURATION};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return items;
        }
        while (cursor.moveToNext()) {
            String id = MediaServer.VIDEO_PREFIX + cursor.getLong(0);
            String mime = cursor.getString(3) != null ? cursor.getString(3) : "video/mp4";
            Res res = new Res(MimeType.valueOf(mime), cursor.getLong(4), baseUrl + "/" + id);
            res.setResolution(cursor.getInt(5), cursor.getInt(6));
            res.setDuration(ModelUtil.toTimeString(cursor.getLong(7) / 1000L));
            items.add(new VideoItem(id, getId(), cursor.getString(1), "", cursor.getString(2), res));
        }
        cursor.close();
        setChildCount(items.size());
        return items;
    }
}
