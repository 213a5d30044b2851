/*
 * Holds OS constants. The ROM enum names recognised phone system types, and Other covers every
 * remaining ROM.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util.constant;

public class OSConstant {

    /**
     * 手机系统（ROM）类型，baseVersion 为主版本号（未知为 0），由 OSUtil.getRom() 识别时写入
     */
    public enum ROM {
        MIUI,
        EMUI,
        ColorOS,
        Other;

        /**
         * This is mutable state on a shared enum constant, so every holder of MIUI, for example,
         * sees the same value. It stays 0 until set.
         */
        private int baseVersion;

        public int getBaseVersion() {
            return baseVersion;
        }

        public void setBaseVersion(int baseVersion) {
            this.baseVersion = baseVersion;
        }
    }
}
