package app.dlna.model;

import org.jupnp.support.model.Res;
import org.jupnp.support.model.item.Item;

/**
 * Base of the DIDL adapters: answers the DidlObject questions from the wrapped cling item. The
 * subclasses add the URI, file path, icon and the type-specific texts.
 */
public abstract class DidlBase implements DidlObject
{
	protected Item item;

	public DidlBase(Item item)
	{
		this.item = item;
	}

	@Override
	public String getTitle()
	{
		return item.getTitle();
	}

	@Override
	public String getParentId()
	{
		return item.getParentID();
	}

	@Override
	public String getId()
	{
		return item.getId();
	}

	@Override
	public String getCount()
	{
		return "";
	}

	@Override
	public String getDescription()
	{
		return "";
	}

	/**
	 * The content format of the first resource's protocol info, or "" when it has none.
	 */
	@Override
	public String getMimeType()
	{
		Res res = item.getFirstResource();
		if (res != null && res.getProtocolInfo() != null)
		{
			return res.getProtocolInfo().getContentFormat();
		}
		return "";
	}
}
