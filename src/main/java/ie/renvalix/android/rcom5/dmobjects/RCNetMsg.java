/*
 * Mutable holder for a raw message byte array, which is null until assigned.
 */
package ie.renvalix.android.rcom5.dmobjects;

public class RCNetMsg {
	
	public byte[] Message;
}
