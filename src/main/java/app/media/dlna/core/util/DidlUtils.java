package app.media.dlna.core.util;

import app.dlna.core.common.upnp.MediaItem;
import app.dlna.model.ImageDidlItem;
import app.dlna.model.VideoDidlItem;

import org.fourthline.cling.support.model.item.ImageItem;
import org.fourthline.cling.support.model.item.VideoItem;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.item.Item;

import java.util.ArrayList;

public class DidlUtils {

    /**
     * The content's picture and video items as list entries, in order; other items are skipped.
     */
    public static ArrayList<MediaItem> toMediaItems(DIDLContent content) {
        ArrayList<MediaItem> result = new ArrayList<>();
        for (Item item : content.getItems()) {
            if (item instanceof ImageItem) {
                result.add(new MediaItem(new ImageDidlItem((ImageItem) item)));
            } else if (item instanceof VideoItem) {
                result.add(new MediaItem(new VideoDidlItem((VideoItem) item)));
            }
        }
        return result;
    }
}
