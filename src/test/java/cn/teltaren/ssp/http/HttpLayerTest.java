/*
 * Exercises the app's HTTP layer against the StandIn server while acting as user 2001: a plain
 * JSON request, the DES3 request whose answer comes back as gzip bytes, a file upload, and a
 * request to an address that cannot be reached. Each asynchronous test passes a callback that
 * stores its result in an AtomicReference and then blocks in StandIn.await until the reference is
 * set. The reference makes a value set on the callback's thread visible to the test thread.
 * readAll drains a stream into a byte array for the gzip and upload checks.
 */
package cn.teltaren.ssp.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import cn.teltaren.ssp.http.Imp.IQTHttpRequestImp;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.config.URLHelper;
import cn.teltaren.xxt.http.contacts.ContactsRequestApi;
import cn.teltaren.xxt.http.found.FoundRequestApi;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import teltaren.xxt.gz.StandIn;

/**
 * The app's http layer against the stand-in platform server: a plain JSON request, the DES3
 * request with a gzip'd answer, an upload, and a request that cannot reach the server.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {
	private Application app;
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = StandIn.server();
		// Requests built from the current role's data are made as user 2001.
		StandIn.actAs(2001);
	}

	@Test
	public void requestDataDeliversTheAnswerComputedForTheFamily() throws Exception {
		final AtomicReference<JSONObject> answer = new AtomicReference<>();
		FoundRequestApi.getInstance().BusinessList(app, "2001", new IApiCallBack() {
			@Override
			public void onGetResult(String url, String cmd, JSONObject json, int code) {
				// BusinessList reports command 10086 and code 0 on success.
				assertEquals("10086", cmd);
				assertEquals(0, code);
				answer.set(json);
			}
		});
		StandIn.await(() -> answer.get() != null);
		JSONArray items = answer.get().getJSONArray("items");
		// The first business item is expected to be XXT01 with status 1, the second to have status
		// 0.
		assertEquals("XXT01", items.getJSONObject(0).getString("businessCode"));
		assertEquals(1, items.getJSONObject(0).getInt("status"));
		assertEquals(0, items.getJSONObject(1).getInt("status"));
	}

	/** The contacts request (10021) of the current role. */
	private static Map<String, Object> contactsRequest() {
		Map<String, Object> params = new HashMap<>();
		params.put("cmd", "10021");
		params.put("type", "1");
		// getAppInfo adds the common fields that the server expects for command 10021.
		params.putAll(ShareData.getInstance().getAppInfo("10021"));
		return params;
	}

	@Test
	public void requestDataForGd2SendsTheEncryptedFormAndHandsBackTheGzipBytes() throws Exception {
		Map<String, Object> params = contactsRequest();
		final AtomicReference<byte[]> bytes = new AtomicReference<>();
		// requestDataForGd2 hands back the raw answer bytes rather than parsed JSON.
		IQTHttpRequestImp.getInstance().requestDataForGd2(URLHelper.CONTACTS_URL, app, params, new IApiCallBack2() {
			@Override
			public void onGetResultZip(String url, String cmd, byte[] data, int code) {
				assertEquals(0, code);
				bytes.set(data);
			}
		});
		StandIn.await(() -> bytes.get() != null);
		// The bytes are a gzip stream holding UTF-8 JSON with a contacts array.
		InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes.get()));
		String text = new String(readAll(in), "UTF-8");
		JSONArray contacts = new JSONObject(text).getJSONArray("contacts");
		StringBuilder names = new StringBuilder();
		// Names are joined with commas so a single string can be searched for each expected
		// contact.
		for (int i = 0; i < contacts.length(); i++) {
			names.append(contacts.getJSONObject(i).getString("name")).append(',');
		}
		assertTrue(names.toString(), names.indexOf("王老师") >= 0 && names.indexOf("张妈妈") >= 0);
		assertFalse("the user is not among their own contacts", names.indexOf("李爸爸") >= 0);
	}

	@Test
	public void theContactsRequestSendsAValueWithQuotesAsJsonTheServerReads() throws Exception {
		Map<String, Object> params = contactsRequest();
		// A value with embedded double quotes checks that the request body is sent as well-formed
		// JSON.
		params.put("className", "三年级\"阳光\"班");
		// This call is synchronous; a non-empty contact list shows that the server parsed the
		// body.
		ContactsBean bean = ContactsRequestApi.getContactsRequest(app, URLHelper.CONTACTS_URL, params);
		assertTrue(bean != null && bean.getContacts().size() > 0);
	}

	@Test
	public void sendFileStoresTheBytesAndAnswersTheirAddress() throws Exception {
		File file = File.createTempFile("upload", ".jpg");
		// Six bytes are written to a temporary file so the upload can be compared byte for byte.
		byte[] content = { 1, 2, 3, 4, 5, 42 };
		Files.write(file.toPath(), content);
		final AtomicReference<JSONObject> answer = new AtomicReference<>();
		IQTHttpRequestImp.getInstance().sendFile(app, URLHelper.SENDIMAGE_URL, file, new IApiCallBack() {
			@Override
			public void onGetResult(String url, String cmd, JSONObject json, int code) {
				// sendFile reports its answer under command -100.
				assertEquals("-100", cmd);
				answer.set(json);
			}
		});
		StandIn.await(() -> answer.get() != null);
		String original = answer.get().getString("original");
		assertTrue(original, original.startsWith(server.baseUrl()));
		// The answered address is fetched again, and its bytes must equal what was written.
		assertArrayEquals(content, readAll(new URL(original).openStream()));
	}

	@Test
	public void aRequestThatCannotReachTheServerIsReportedAsAFailure() throws Exception {
		Map<String, Object> params = new HashMap<>();
		params.put("cmd", "10086");
		final AtomicReference<Integer> code = new AtomicReference<>();
		// A local address that nothing is expected to answer.
		IQTHttpRequestImp.getInstance().requestData(app, "http://127.0.0.1:9/unreachable", params, new IApiCallBack() {
			@Override
			public void onGetResult(String url, String cmd, JSONObject json, int c) {
				code.set(c);
			}
		});
		StandIn.await(() -> code.get() != null);
		// Code 1 is the failure code passed to the callback.
		assertEquals(Integer.valueOf(1), code.get());
	}

	private static byte[] readAll(InputStream in) throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Reads until -1 and writes only the n bytes of each read, so a short last read adds no
		// stale bytes.
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
