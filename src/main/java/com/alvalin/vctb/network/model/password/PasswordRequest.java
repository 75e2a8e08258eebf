/*
 * Carries a password change: the constructor copies the new password into repeatPwd, so both
 * match.
 */
package com.alvalin.vctb.network.model.password;

public class PasswordRequest {

    private String oldPwd;
    private String newPwd;
    private String repeatPwd;

    public PasswordRequest(String oldPwd, String newPwd) {
        this.oldPwd = oldPwd;
        this.newPwd = newPwd;
        this.repeatPwd = newPwd;
    }
}
