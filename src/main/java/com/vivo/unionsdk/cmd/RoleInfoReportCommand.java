/*
 * Builds the RoleInfoReport command by copying a VivoRoleInfo's five strings (role id, level and
 * name, service area id and name), each under its field name as key.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoRoleInfo;

public class RoleInfoReportCommand extends BaseCommand {

    public RoleInfoReportCommand() {
        super("RoleInfoReport");
    }

    public void setCommandParams(VivoRoleInfo roleInfo) {
        putParam("roleId", roleInfo.getRoleId());
        putParam("roleLevel", roleInfo.getRoleLevel());
        putParam("roleName", roleInfo.getRoleName());
        putParam("serviceAreaId", roleInfo.getServiceAreaId());
        putParam("serviceAreaName", roleInfo.getServiceAreaName());
    }
}
