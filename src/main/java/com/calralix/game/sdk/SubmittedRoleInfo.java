/*
 * Mutable role record: level and serverId default to -1, strings empty.
 */
package com.calralix.game.sdk;

class SubmittedRoleInfo {
    public String uid = "";
    public String uname = "";
    public int level = -1;
    public int serverId = -1;
    public String serverName = "";

}
