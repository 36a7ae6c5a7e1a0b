// Stand-in for the TalkingData SDK's com.tendcloud.tenddata.TDGAAccount (missing): the player's account; each call
// records an "__account" event, and the account id is kept in SharedPreferences.
package com.tendcloud.tenddata;

import android.content.Context;

import com.tendcloud.tenddata.game.y;

import java.util.Collections;

public class TDGAAccount {
    static TDGAAccount a;
    private final String b;

    public enum AccountType {
        REGISTERED
    }

    private TDGAAccount(String accountId) {
        b = accountId;
    }

    /** the account kept from an earlier run, or null */
    static TDGAAccount a(Context context) {
        String accountId = y.b(context, "td_pefercen_profile", "accountId", "");
        return accountId.length() == 0 ? null : new TDGAAccount(accountId);
    }

    public static TDGAAccount setAccount(String accountId) {
        a = new TDGAAccount(accountId);
        y.a(TalkingDataGA.getContext(), "td_pefercen_profile", "accountId", accountId);
        a.c("accountId", accountId);
        return a;
    }

    public String getAccountId() {
        return b;
    }

    public void setAccountType(AccountType type) {
        c("accountType", type.name());
    }

    public void setLevel(int level) {
        c("level", level);
    }

    public void setGameServer(String gameServer) {
        c("gameServer", gameServer);
    }

    public void setAccountName(String accountName) {
        c("accountName", accountName);
    }

    private void c(String key, Object value) {
        TalkingDataGA.onEvent("__account", Collections.singletonMap(key, value));
    }
}
