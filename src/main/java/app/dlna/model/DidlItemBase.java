/*
 * Base DIDL item whose URI is the value of its wrapped item's first resource; subclasses supply
 * display details and a file path.
 */
package app.dlna.model;

import com.obrilor.remotecontrol.R;

import org.jupnp.support.model.item.Item;

public class DidlItemBase extends DidlBase implements UriDidlItem
{
	private static final String TAG = "ClingDIDLItem";

	protected String filePath = "";

	public DidlItemBase(Item item)
	{
		super(item);
	}

	/**
	 * Returns null, not an empty string, when the item, its first resource or that resource's
	 * value is missing.
	 */
	@Override
	public String getUri()
	{
		if (item != null)
		{
			if (item.getFirstResource() != null && item.getFirstResource().getValue() != null)
			{
				return item.getFirstResource().getValue();
			}
			else return null;
		}
		else return null;
	}
	@Override
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	@Override
	public int getIcon()
	{
		return R.drawable.ic_item;
	}
}
