/*
 * Name and phone pair, used in the contact lists of the branch models.
 */
package com.ixdetor.express.network.model;

public class ContactInfo {
    public String name;
    public String phone;
}
