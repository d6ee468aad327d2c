/*
 * Holds the app's custom push-message permission name as a constant.
 */
package com.nordano.neimenggaosuuser;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.nordano.neimenggaosuuser.permission.JPUSH_MESSAGE";
    }
}
