/*
 * Background task that turns a gzip-compressed contacts payload into the activity's ContactsBean,
 * saves it to the contacts database and records the update in the contacts preferences. doTask
 * inflates the bytes in 1 KB chunks, builds a string and passes it to MainActivity.parseContacts.
 * A null parse result leaves an empty ContactsBean and skips the database and preference writes.
 * Whatever happens, the contact-processing state is set to 1 at the end.
 */
package cn.teltaren.gdxxt.ui;

import android.content.SharedPreferences;

import cn.teltaren.ssp.xxtUitl.contact.Contacts_Utils;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.db.ContactsDBHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.GZIPInputStream;

class ContactsParseTask extends com.task.Task<Object> {

    final MainActivity activity;
    final byte[] gzipData;

    ContactsParseTask(MainActivity activity, String name, byte[] data) {
        super(name);
        this.activity = activity;
        gzipData = data;
    }

    @Override
    public void doTask(Object obj) {

        try {
            GZIPInputStream gzipStream = new GZIPInputStream(new ByteArrayInputStream(gzipData));
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte bytes[];
            int read;
            try {
                // read returns -1 at the end of the stream. Each pass writes only the count
                // actually read, so a short last chunk of 300 bytes adds 300 bytes, not 1024.
                for (bytes = new byte[1024]; (read = gzipStream.read(bytes, 0, bytes.length)) != -1; ) {
                    outputStream.write(bytes, 0, read);
                }
            } finally {
                gzipStream.close();
            }
            bytes = outputStream.toByteArray();
            outputStream.close();
            String json = new String(bytes);
            activity.contactsBean = MainActivity.parseContacts(json);
            if (activity.contactsBean == null) {
                activity.contactsBean = new ContactsBean();
            } else {
                try {
                    activity.contactsBean.setUserId(activity.currentUserId);
                    ContactsDBHelper.getInstance(activity.context).insetContactsBean(activity.contactsBean);
                    // substring(0, 8) keeps only the eight yyyyMMdd characters and drops the time
                    // part.
                    String dateString = (new SimpleDateFormat("yyyyMMdd hh:mm:ss")).format(new Date()).substring(0, 8);
                    SharedPreferences.Editor editor = activity.contactsPrefs.edit();
                    // isupdatecontacts is set to false together with the date. commit writes
                    // synchronously, which is acceptable on this background thread.
                    editor.putBoolean("isupdatecontacts", false);
                    editor.putString("datestring", dateString);
                    editor.commit();
                } catch (SQLException sqlException) {
                    sqlException.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This sits in the finally block, so the state becomes 1 even after a gzip, parse or
            // database failure.
            Contacts_Utils.changeContactDataProcessState(activity.context, 1);
        }
    }

}
