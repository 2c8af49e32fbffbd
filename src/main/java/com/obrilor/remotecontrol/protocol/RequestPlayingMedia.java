/*
 * Describes a media item for a play request and serialises it with the JCE struct streams, using
 * tags 0 to 6 in field order. Tags 0 to 4 are read as required, episodeId at tag 5 and newAction
 * at tag 6 as optional, and writeTo leaves out tag 5 when episodeId is null. equals compares all
 * seven fields through JceUtil, and hashCode returns 0 for every instance.
 */
package com.obrilor.remotecontrol.protocol;

import com.obrilor.taf.jce.JceDisplayer;
import com.obrilor.taf.jce.JceInputStream;
import com.obrilor.taf.jce.JceOutputStream;
import com.obrilor.taf.jce.JceStruct;
import com.obrilor.taf.jce.JceUtil;

/**
 * @Description: 视频资源包装类
 */
public final class RequestPlayingMedia extends JceStruct implements Cloneable
{
    // 播放类型
    public  int      mediaType     = 0;

    // 资源标识ID
    public  String   mediaId       = "";

    // 资源子集索引
    public  String   mediaIndex    = "";

    // 资源名称, 给TV进行UI展示
    public  String   mediaName     = "";

    // 资源是否为VIP
    public  String   vipType       = "";

    /**
     * Tag 5: a null value leaves the tag out in writeTo, and readFrom reads it with the required
     * flag cleared.
     */
    public  String   episodeId     = "";

    /**
     * Tag 6, read with the required flag cleared like tag 5.
     */
    public  boolean  newAction     = false;

    /**
     * Default Constructor
     */
    public RequestPlayingMedia()
    {
    }

    /**
     * @param mediaType             播放类型
     * @param mediaId               资源标识ID
     * @param mediaIndex            资源子集索引
     * @param mediaName             资源名称, 给TV进行UI展示
     * @param vipType               资源是否为VIP
     * @param episodeId             当前集ID
     * @param newAction             是否为新动作
     */
    public RequestPlayingMedia(int mediaType, String mediaId, String mediaIndex, String mediaName,
                                String vipType, String episodeId, boolean newAction)
    {
        // Each argument is stored unchanged; episodeId may be null, which leaves tag 5 out when
        // written.
        this.mediaType = mediaType;
        this.mediaId = mediaId;
        this.mediaIndex = mediaIndex;
        this.mediaName = mediaName;
        this.vipType = vipType;
        this.episodeId = episodeId;
        this.newAction = newAction;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(mediaType, 0);
        _os.write(mediaId, 1);
        _os.write(mediaIndex, 2);
        _os.write(mediaName, 3);
        _os.write(vipType, 4);
        // episodeId is the only field checked for null before writing; the other strings are
        // written as they stand.
        if (null != episodeId)
        {
            _os.write(episodeId, 5);
        }
        _os.write(newAction, 6);
    }

    /**
     * Shallow copy; the clone shares the same String instances.
     */
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch (CloneNotSupportedException e)
        {
        }
        return o;
    }

    public void setMediaType(int iMediaType)
    {
        this.mediaType = iMediaType;
    }

    public int getMediaType()
    {
        return this.mediaType;
    }

    public void setMediaId(String sMediaId)
    {
        this.mediaId = sMediaId;
    }

    public String getMediaId()
    {
        return this.mediaId;
    }

    public void setMediaIndex(String sMediaIndex)
    {
        this.mediaIndex = sMediaIndex;
    }

    public String getMediaIndex()
    {
        return this.mediaIndex;
    }

    public void setMediaName(String sMediaName)
    {
        this.mediaName = sMediaName;
    }

    public String getMediaName()
    {
        return this.mediaName;
    }

    public void setVipType(String sVipType)
    {
        this.vipType = sVipType;
    }

    public String getVipType()
    {
        return this.vipType;
    }

    public void setEpisodeId(String episodeId)
    {
        this.episodeId = episodeId;
    }

    public String getEpisodeId()
    {
        return this.episodeId;
    }

    public void setNewAction(boolean newAction)
    {
        this.newAction = newAction;
    }

    public boolean isNewAction()
    {
        return this.newAction;
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        // Each field is shown under a snake_case name, in tag order.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(mediaType, "media_type");
        _ds.display(mediaId, "media_id");
        _ds.display(mediaIndex, "media_index");
        _ds.display(mediaName, "media_name");
        _ds.display(vipType, "vip_type");
        _ds.display(episodeId, "episode_id");
        _ds.display(newAction, "new_action");
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }

        RequestPlayingMedia other = (RequestPlayingMedia) o;

        // Fields are compared in tag order, and the first mismatch ends the check.
        return JceUtil.equals(this.mediaType, other.mediaType)
                && JceUtil.equals(this.mediaId, other.mediaId)
                && JceUtil.equals(this.mediaIndex, other.mediaIndex)
                && JceUtil.equals(this.mediaName, other.mediaName)
                && JceUtil.equals(this.vipType, other.vipType)
                && JceUtil.equals(this.episodeId, other.episodeId)
                && JceUtil.equals(this.newAction, other.newAction);
    }

    @Override
    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        // Tags 0 to 4 are read with the required flag set and tags 5 and 6 with it cleared, which
        // matches writeTo leaving tag 5 out for a null episodeId.
        this.mediaType = _is.read(mediaType, 0, true);
        this.mediaId = _is.readString(1, true);
        this.mediaIndex = _is.readString(2, true);
        this.mediaName = _is.readString(3, true);
        this.vipType = _is.readString(4, true);
        this.episodeId = _is.readString(5, false);
        this.newAction = _is.read(newAction, 6, false);
    }

    /**
     * The struct name lacks the "com.obrilor." prefix that getFullName adds.
     */
    public String getStructName()
    {
        return "remotecontrollerprotocol.RequestPlayingMedia";
    }

    public String getFullName()
    {
        return "com.obrilor.remotecontrollerprotocol.RequestPlayingMedia";
    }
}
