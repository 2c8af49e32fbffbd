/*
 * Read-only view of a DIDL entry's text fields, icon resource and file path.
 */
package app.dlna.model;

public interface DidlObject
{
	String getTitle();

	String getParentId();

	String getId();

	String getCount();

	String getDescription();

	String getMimeType();

	int getIcon();
	String getFilePath();

}
