/*
 * Exposes the driver data for a create or update: identity, contact details, PIN, employment
 * dates, licence details, profile assignments, tacho cards and key fobs. It is read-only, and the
 * dates are Joda DateTime values.
 */
package ie.renvalix.domainmodel.dmobjects.managables.requests;

import ie.renvalix.domainmodel.dmobjects.managables.KeyFobDetail;
import ie.renvalix.domainmodel.dmobjects.managables.TachoCardDetail;

import java.util.List;

import org.joda.time.DateTime;

public interface CreateOrUpdateDriverRequest {

    /**
     * This is a boxed Boolean, so besides true or false it may return null.
     */
    Boolean isAgency();

    String getFirstName();

    List<? extends TachoCardDetail> getTachoCardDetails();

    String getSurname();

    String getName();

    DateTime getDateOfBirth();

    DateTime getEndDate();

    String getEmployeeNumber();

    String getEwdProfile();

    String getFshProfile();

    Integer getId();

    Integer getHosProfile();

    DateTime getLicenseExpiry();

    List<? extends KeyFobDetail> getKeyfobs();

    String getLicenseState();

    String getLicenseNumber();

    String getLicenseCountry();

    DateTime getLicenseIssued();

    String getHosProfileAssignmentRemark();

    String getTelephoneNumber();

    String getPin();

    DateTime getStartDate();

    String getEmailAddress();
}
