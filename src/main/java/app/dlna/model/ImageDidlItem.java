/*
 * Shows an image item with its date, reformatted for the device locale, as the count and its first
 * resource's resolution as the description, falling back to empty strings.
 */
package app.dlna.model;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.obrilor.remotecontrol.R;

import org.jupnp.support.model.Res;
import org.fourthline.cling.support.model.item.ImageItem;

public class ImageDidlItem extends DidlItemBase
{
	public ImageDidlItem(ImageItem item)
	{
		super(item);
		setFilePath(item.getFilePath());
	}
	@Override
	public String getCount()
	{
		// Parses with a fixed US-locale pattern so the device language cannot change parsing; any
		// exception, such as from a missing or differently shaped date, gives an empty string.
		try
		{
			Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(((ImageItem) item).getDate());
			return DateFormat.getDateTimeInstance().format(date);
		}
		catch (Exception e)
		{
			return "";
		}
	}

	@Override
	public String getDescription()
	{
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
		return "image/*";
	}
}
