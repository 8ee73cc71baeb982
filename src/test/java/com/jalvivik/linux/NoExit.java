package com.jalvivik.linux;

import java.security.Permission;

/**
 * Refuses System.exit while installed, and allows all else. It stands outside the app's package,
 * which Robolectric instruments, so that its checks call nothing that checks again.
 */
public class NoExit extends SecurityManager {
    @Override
    public void checkPermission(Permission permission) {
    }

    @Override
    public void checkExit(int status) {
        throw new SecurityException("exit " + status);
    }
}
