/*
 * Details for a phone call: number, type, id, origin and destination.
 */
package com.ixdetor.lib_common.ui.model;

import java.io.Serializable;

public class PhoneCallModel implements Serializable {
    public String phone;
    public String type;
    public String id;
    public String origin;
    public String destination;
}
