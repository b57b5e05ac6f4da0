/*
 * Read-only trailer number and shipping document number, each with its own timestamp.
 */
package ie.renvalix.domainmodel.dmobjects.hos;

import org.joda.time.DateTime;

public interface HoSTrailerShippingDetails {

    public String getTrailerNumber();

    public DateTime getTrailerNumberTimeStamp();

    public String getShippingDocumentNumber();

    public DateTime getShippingDocumentNumberTimeStamp();
}
