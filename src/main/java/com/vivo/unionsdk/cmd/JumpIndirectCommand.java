/*
 * Builds the JumpIndirect command; setParams stores the jump type's constant name, such as
 * SECRETARY, under jumpType.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoConstants;

public class JumpIndirectCommand extends BaseCommand {

    public JumpIndirectCommand() {
        super("JumpIndirect");
    }

    public void setParams(VivoConstants.JumpType jumpType) {
        putParam("jumpType", jumpType.name());
    }
}
