/*
 * One advert: text, colour, link and an expiry time value.
 */
package com.ixdetor.lib_common.ui.model;

import java.io.Serializable;

public class ExpressAdInfo implements Serializable{
    public String context;
    public String color;
    public String link;
    public long invalidTime;
}
