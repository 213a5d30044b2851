package com.ixdetor.express.constants;

/**
 * 常量
 */
public class ExpressCommonConstants {
}
