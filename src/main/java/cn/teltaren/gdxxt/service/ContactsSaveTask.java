/*
 * Background task that gunzips a contacts reply, parses the text into a ContactsBean, stores it
 * for the current user in the contacts database, and writes isupdatecontacts false plus today's
 * yyyyMMdd into the per-user preferences. MsgService builds it from the compressed bytes and
 * queues it on TaskManager. The finally block closes the stream and sets the contact data process
 * state to 1 on success and failure alike.
 */
package cn.teltaren.gdxxt.service;

import android.content.SharedPreferences;

import cn.teltaren.ssp.xxtUitl.contact.Contacts_Utils;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.db.ContactsDBHelper;
import cn.teltaren.xxt.ui.BaseApplication;

import com.task.Task;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.GZIPInputStream;

class ContactsSaveTask extends Task<Object> {
    final MsgService service;
    final byte[] data;

    ContactsSaveTask(MsgService msgService, String taskName, byte[] data) {
        super(taskName);
        this.service = msgService;
        this.data = data;
    }

    @Override
    public void doTask(Object obj) {
        GZIPInputStream gZIPInputStream = null;
        try {
            gZIPInputStream = new GZIPInputStream(new ByteArrayInputStream(this.data));
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Inflation copies through a 5120-byte buffer; read returns -1 at end of stream, and
            // any shorter count is written as read.
            byte[] bytes = new byte[5120];
            while (true) {
                int read = gZIPInputStream.read(bytes, 0, 5120);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(bytes, 0, read);
            }
            bytes = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            gZIPInputStream.close();
            // new String(bytes) decodes with the platform default charset.
            String str = new String(bytes);
            ContactsBean parseContacts = MsgService.parseContacts(str);
            // parseContacts returns null when parsing fails; the empty bean made then is not
            // stored and the preferences stay unchanged.
            if (parseContacts == null) {
                parseContacts = new ContactsBean();
            } else {
                parseContacts.setUserId(BaseApplication.getRole().getUserId());
                ContactsDBHelper.getInstance(this.service.context).insetContactsBean(parseContacts);
                // The preferences name is userId_userType_isupdatecontacts.xml, e.g.
                // 42_1_isupdatecontacts.xml, the same name MsgService builds.
                this.service.contactsPrefs = this.service.getSharedPreferences(new StringBuilder(String.valueOf(BaseApplication.getRole().getUserId())).append("_").append(BaseApplication.getRole().getUserType()).append("_isupdatecontacts").append(".xml").toString(), 0);
                Date date = new Date();
                // The first 8 characters of the formatted time are its yyyyMMdd part.
                String substring = new SimpleDateFormat("yyyyMMdd hh:mm:ss").format(date).substring(0, 8);
                SharedPreferences.Editor edit = this.service.contactsPrefs.edit();
                edit.putBoolean("isupdatecontacts", false);
                edit.putString("datestring", substring);
                edit.commit();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (gZIPInputStream != null) {
                try {
                    gZIPInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        	Contacts_Utils.changeContactDataProcessState(this.service.context, 1);
        }
    }
}
