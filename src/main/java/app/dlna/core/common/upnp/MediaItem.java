package app.dlna.core.common.upnp;

import app.dlna.model.DidlObject;

/**
 * One entry of a cast list: a DIDL object with the texts the list screens show.
 */
public class MediaItem {
    private final DidlObject didlObject;

    public MediaItem(DidlObject didlObject) {
        this.didlObject = didlObject;
    }

    public DidlObject getDidlObject() {
        return didlObject;
    }

    /** The local file path, "" when unknown. */
    public String getPath() {
        return didlObject.getFilePath();
    }

    public String getName() {
        return didlObject.getTitle();
    }

    /** For a video the play time ("0:03:25"), else the object's count text. */
    public String getDuration() {
        return didlObject.getCount();
    }
}
