/*
 * Builds the SendCompleteOrder command; setParams passes the given orderNumbers string unchanged
 * under orderNumbers.
 */
package com.vivo.unionsdk.cmd;

public class SendCompleteOrderCommand extends BaseCommand {

    public SendCompleteOrderCommand() {
        super("SendCompleteOrder");
    }

    public void setParams(String orderNumbers) {
        putParam("orderNumbers", orderNumbers);
    }
}
