package com.ixdetor.express;

/**
 * Keeps track of permissions defined in manifest files.
 */
final public class Manifest {

    /**
     * Holds the custom permission name as a constant so code refers to it by field.
     */
    public static final class permission {

        public static final String wwjz =
                "getui.permission.GetuiService.com.ixdetor.wwjz";

    }

}
