/*
 * Marks DIDL objects that are containers and can report how many children they hold.
 */
package app.dlna.model;

public interface DidlContainer extends DidlObject
{
	public int getChildCount();
}
