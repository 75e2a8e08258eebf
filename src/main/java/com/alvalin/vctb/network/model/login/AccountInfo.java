package com.alvalin.vctb.network.model.login;

/**
 * The logged-in account as the server describes it. formalEnv is false for a sandbox account.
 */
public class AccountInfo {

    private String name;
    private String buName;
    private String accountId;
    private String account;
    private boolean formalEnv;
    private boolean admin;

    public String getName() {
        return name;
    }

    public String getBuName() {
        return buName;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccount() {
        return account;
    }

    public boolean isFormalEnv() {
        return formalEnv;
    }

    public boolean isAdmin() {
        return admin;
    }
}
