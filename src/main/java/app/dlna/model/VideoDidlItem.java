/*
 * Shows a video item with its first resource's whole-second duration as the count and its
 * resolution as the description, or empty strings when these are missing.
 */
package app.dlna.model;

import java.util.List;

import com.obrilor.remotecontrol.R;

import org.jupnp.support.model.Res;
import org.fourthline.cling.support.model.item.VideoItem;

public class VideoDidlItem extends DidlItemBase
{

	public VideoDidlItem(VideoItem item)
	{
		super(item);
		setFilePath(item.getFilePath());
	}

	@Override
	public String getCount()
	{
		List<Res> reses = item.getResources();
		if (reses != null && reses.size() > 0)
		{
			// The dot is escaped because split takes a regex: "0:03:25.500" gives "0:03:25", while
			// an unescaped dot would match every character and leave no element at index 0.
			return "" + (reses.get(0).getDuration() != null ? reses.get(0).getDuration().split("\\.")[0] : "");
		}
		else
		{
			return "";
		}
	}

	@Override
	public String getDescription() {
		List<Res> reses = item.getResources();
		if (reses != null && reses.size() > 0)
		{
			return "" + (reses.get(0).getResolution() != null ? reses.get(0).getResolution() : "");
		}
		else
		{
			return "";
		}
	}

	@Override
	public int getIcon()
	{
		return R.drawable.ic_media;
	}

	@Override
	public String getMimeType()
	{
		return "video/*";
	}
}
