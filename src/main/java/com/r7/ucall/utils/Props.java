/*
 * Holds two public constant strings that other code can reference by name.
 */
package com.r7.ucall.utils;

public class Props {
    public final static String PROPERTY_SERVER = "propertyServer";
    public final static String PROPERTY_ORGANIZATION = "propertyOrganization";

}
