/*
 * Holds a role's id and name plus its server's id and name.
 */
package com.cyrozo.cyrozo_real.hkscreenshot

data class RoleInfo(
    var roleId: String,
    var roleName: String,
    var serverId: String,
    var serverName: String
)
