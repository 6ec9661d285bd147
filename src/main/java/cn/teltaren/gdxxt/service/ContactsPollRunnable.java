/*
 * Poll loop: each run picks a start timestamp from the last parsed list's dt, else the last stored
 * message's dt, else "0", requests messages from it, and posts itself to the service's handler
 * again 10 seconds later.
 */
package cn.teltaren.gdxxt.service;

import cn.teltaren.ssp.xxtUitl.contact.Contacts_Utils;

class ContactsPollRunnable implements Runnable {
    final MsgService service;

    ContactsPollRunnable(MsgService msgService) {
        this.service = msgService;
    }

    @Override
    public void run() {
        if (Contacts_Utils.msgs != null) {
            this.service.lastSyncDate = Contacts_Utils.msgs.getDt();
        } else if (this.service.lastMessage != null) {
            this.service.lastSyncDate = String.valueOf(this.service.lastMessage.getDt());
        } else {
            this.service.lastSyncDate = "0";
        }
        this.service.requestMessages(this.service.lastSyncDate);
        this.service.handler.postDelayed(this, 10000);
    }
}
