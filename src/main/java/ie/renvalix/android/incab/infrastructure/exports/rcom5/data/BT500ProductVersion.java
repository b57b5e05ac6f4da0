/*
 * Serializable holder of two public strings, both null until assigned.
 */
package ie.renvalix.android.incab.infrastructure.exports.rcom5.data;

import java.io.Serializable;

public class BT500ProductVersion implements Serializable {
    public String Product;
    public String VersionCode;
}
