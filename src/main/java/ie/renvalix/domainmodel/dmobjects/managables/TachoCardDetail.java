package ie.renvalix.domainmodel.dmobjects.managables;

/**
 * The country is held as the enum rather than as its prefix string.
 */
public interface TachoCardDetail {
    String getCardNumber();
    TachoCardCountry getCountry();
    Integer getId();
    String getRcomDbString();
}
