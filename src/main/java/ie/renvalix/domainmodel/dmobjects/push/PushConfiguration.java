/*
 * Read-only contract giving a service address and a push mechanism name, both as strings.
 */
package ie.renvalix.domainmodel.dmobjects.push;

public interface PushConfiguration
{
    public String getServiceAddress();

    public String getPushMechanism();
}
