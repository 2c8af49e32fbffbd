/*
 * DIDL object that also reports a URI string for its content.
 */
package app.dlna.model;

public interface UriDidlItem extends DidlObject
{
	String getUri();
}
