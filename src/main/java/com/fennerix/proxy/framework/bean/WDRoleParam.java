/*
 * Mutable holder for a game role's identity and server, with each field starting as an empty
 * string.
 */
package com.fennerix.proxy.framework.bean;

/**
 * 角色参数：游戏传入的角色信息，字段默认为 ""。
 */
public class WDRoleParam {
	private String roleId = "";
	private String roleName = "";
	private String roleLevel = "";
	private String serverId = "";
	private String serverName = "";
	private String payNotifyUrl = "";

	public String getRoleId() { return roleId; }
	/**
	 * Setters keep their argument as given, so passing null replaces the empty default with null.
	 */
	public void setRoleId(String roleId) { this.roleId = roleId; }
	public String getRoleName() { return roleName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public String getRoleLevel() { return roleLevel; }
	public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
	public String getServerId() { return serverId; }
	public void setServerId(String serverId) { this.serverId = serverId; }
	public String getServerName() { return serverName; }
	public void setServerName(String serverName) { this.serverName = serverName; }
	/**
	 * payNotifyUrl can be read but has no setter in this class, so it stays empty.
	 */
	public String getPayNotifyUrl() { return payNotifyUrl; }
}
