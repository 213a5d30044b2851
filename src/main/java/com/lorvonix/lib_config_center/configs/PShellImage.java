package com.lorvonix.lib_config_center.configs;

/**
 * ServerConfig 中 "pshellStrategyList" 的一项，由 Gson 解析
 */
public class PShellImage {
}
