package com.ixdetor.lib_common.model;

/**
 * @usage Retrofit发送请求时没有参数。这时候，使用一个空Model，替代null
 */

public class EmptyModel {
}
