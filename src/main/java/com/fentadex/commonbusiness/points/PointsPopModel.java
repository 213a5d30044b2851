package com.fentadex.commonbusiness.points;

/**
 * 登录之后的积分弹窗数据
 */
public class PointsPopModel {
}
