/*
 * Serializable holder for one GPS reading, with a timestamp, coordinates, speed and direction as
 * public fields.
 */
package ie.renvalix.android.rcom5.dmobjects;

import java.io.Serializable;

public class GPSData implements Serializable{
    public long Timestamp;
    public float Latitude;
    public float Longitude;
    public float Speed;
    public float Direction;
}
