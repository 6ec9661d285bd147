/*
 * Builds a request digest from eight fields. It joins them as comma-separated text, encrypts that
 * with DESede in CBC mode with PKCS5 padding, takes the MD5 of the ciphertext and returns the MD5
 * as Base64.
 */
package cn.teltaren.xxt.ui.setting.business;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;

public class GetDigestStringUtils {
	/**
	 * 获取摘要串
	 * @param version		协议版本号
	 * @param pwd			用户密码
	 * @param requestSe		业务服务号码
	 * @param requestType	业务提交方式
	 * @param memberCode	数据来源
	 * @param orderNo		订单号
	 * @param phone			手机号码
	 * @param LocalIp		提交产品的IP
	 */
	public static String getDigestString(String version, String pwd,String requestSe, String requestType, String memberCode, String orderNo,String phone,String LocalIp) throws Exception {
		StringBuffer stringBuffer = new StringBuffer();
		if (requestSe==null) {
			requestSe="";
		}
		if (requestType==null) {
			requestType="";
		}
		if (memberCode==null) {
			memberCode="";
		}
		if (orderNo==null) {
			orderNo="";
		}
		if (phone==null) {
			phone="";
		}
		if (LocalIp==null) {
			LocalIp="";
		}
		// Fields go in a fixed order, each followed by a comma, including the last one. A null
		// becomes an empty string but still contributes its comma, so eight null arguments yield
		// eight commas.
		stringBuffer.append(version==null?"":version).append(",");
		stringBuffer.append(pwd==null?"":pwd).append(",");
		stringBuffer.append(requestSe).append(",");
		stringBuffer.append(requestType).append(",");
		stringBuffer.append(memberCode).append(",");
		stringBuffer.append(orderNo).append(",");
		stringBuffer.append(phone).append(",");
		stringBuffer.append(LocalIp).append(",");
		String key = "PLACEHOLDER_DESEDE_KEY_0";
		DESedeKeySpec dks = new DESedeKeySpec(key.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
			SecretKey k = keyFactory.generateSecret(dks);
		Cipher c;
		c = Cipher.getInstance("desede/CBC/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, k);
		// String.getBytes with no charset uses the platform default charset for both the key and
		// the text.
		byte[] encryptT = c.doFinal(stringBuffer.toString().getBytes());
		// MD5 gives 16 bytes, which Base64 encodes to a 24-character string ending in "==".
		String digest=new String(Base64.encodeBase64(DigestUtils.md5(encryptT)));
		return digest;
	}
}
