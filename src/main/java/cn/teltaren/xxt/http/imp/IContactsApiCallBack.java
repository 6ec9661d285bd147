package cn.teltaren.xxt.http.imp;

import cn.teltaren.xxt.bean.ContactsBean;

/**
 * Answer of ContactsRequestApi.contactsMobile: the contacts read and stored on a worker, handed
 * back on the main thread with the result code of the database write.
 */
public interface IContactsApiCallBack {

	void onGetResult(String url, ContactsBean bean, int code);
}
