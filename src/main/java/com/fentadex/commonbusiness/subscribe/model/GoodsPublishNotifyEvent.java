/*
 * Empty type implementing IGsonBean; it carries no fields.
 */
package com.fentadex.commonbusiness.subscribe.model;

import com.fentadex.logistics.restful.bean.IGsonBean;

public class GoodsPublishNotifyEvent implements IGsonBean {
}
