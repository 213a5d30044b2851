package com.fentadex.logistics.restful.share;

/**
 * 标记携带分享场景（shareScene）的请求参数
 */
public interface ShareScene {
}
