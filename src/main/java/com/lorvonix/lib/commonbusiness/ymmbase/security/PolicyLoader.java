/*
 * Static entry point that forwards policy lookups and refreshes to one PolicyInteractor. init must
 * run first, or get and refresh throw NullPointerException.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.security;

public class PolicyLoader {
    private static PolicyInteractor sPolicyInteractor;

    public static void init(PolicyInteractor policyInteractor) {
        PolicyLoader.sPolicyInteractor = policyInteractor;
    }

    public static String get(String path) {
        return sPolicyInteractor.get(path);
    }

    public static String refresh() {
        return sPolicyInteractor.refresh();
    }

    public interface PolicyInteractor {
        public String get(String path);

        public String refresh();
    }
}
