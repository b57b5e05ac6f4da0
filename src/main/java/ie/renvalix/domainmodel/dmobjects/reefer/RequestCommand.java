package ie.renvalix.domainmodel.dmobjects.reefer;

import org.joda.time.DateTime;

/**
 * In addition to the parameters set out by TerseCommandDefinition, this interface
 * provides information on the parameters that were set when the command was issued
 * and any temporal data.
 */
public interface RequestCommand
        extends TerseCommandDefinition, CommandStatus {

    public Integer getErrorCode1();

    public Integer getErrorCode2();

    public DateTime getSentTime();

    public DateTime getStartedTime();

    public DateTime getLastActivityTime();

    /**
     * Fixed numbered slots for typed values, two integers and one each of float, string and date,
     * instead of a name-value Parameter list.
     */
    public Integer getIntParameter1();

    public Integer getIntParameter2();

    public Double getFloatParameter1();

    public String getStringParameter1();

    public DateTime getDateParameter1();

    public String getUserName();

}
