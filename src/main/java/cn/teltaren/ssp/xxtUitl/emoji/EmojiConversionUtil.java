/*
 * Splits a chat string into a list of plain-text pieces and face images, so bracketed emoji names
 * can be shown as pictures. getInstace creates the single instance lazily and caches the
 * application context that convertEmoji later passes to emoji.getImg. convertEmoji works in three
 * passes: it rewrites each "[name]" into its "<f...>" code, cuts the string into text and
 * 6-character code pieces, then swaps each code piece for the object emoji.getImg returns.
 */
package cn.teltaren.ssp.xxtUitl.emoji;

import android.content.Context;

import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.view.emoji;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiConversionUtil {
	private static EmojiConversionUtil mEmojiConversionUtil;
	private static Context mContxt;
	private EmojiConversionUtil(){
	}
	public static EmojiConversionUtil getInstace(){
		if (mEmojiConversionUtil == null) {
			mEmojiConversionUtil = new EmojiConversionUtil();
			mContxt = BaseApplication.getAppContext();
		}
		return mEmojiConversionUtil;
	}
	
	public ArrayList convertEmoji(String str) {
		if (!StringUtil.isEmpty(str)) {
			for (int i = 0; i < QianDaoEmoji.picStr.length; i++) {
				// Names in picStr and codes in picStr1 are parallel arrays, so the name at index i
				// becomes the code at the same index.
				if (str.contains("[" + QianDaoEmoji.picStr[i] + "]")) {
					str = str.replaceAll("\\[" + QianDaoEmoji.picStr[i] + "\\]",
							"<f" + QianDaoEmoji.picStr1[i] + ">");
				}

			}
		}
		// 包含图片以下步骤用于将string转成image
		ArrayList list = new ArrayList();
		// A null, empty or code-free string falls through to the else branch and comes back as a
		// one-element list holding that value.
		if (str != null && str.contains("<f") && str.contains(">")) {
			List<String> facelist = new ArrayList<String>();
			Pattern p = Pattern.compile("<f[\\w]*>");
			Matcher m = p.matcher(str);
			while (m.find()) {
				facelist.add(m.group());
			}
			// Each round takes exactly one code off the front, along with any text before or after
			// it. For "hi<f001>yo" the else branch adds "hi", then "<f001>", and on the last round
			// adds "yo", giving ["hi","<f001>","yo"].
			for (int i = 0; i < facelist.size(); i++) {
				if (str.startsWith("<f")) {
					// 如果是图片则直接添加
					list.add(str.substring(0, 6));
					str = str.substring(6, str.length());
					if (str.length() > 0) {
						if (!str.startsWith("<f")) {
							if (str.contains("<f") && str.contains(">")) {
								int position = str.indexOf("<");
								list.add(str.substring(0, position));
								str = str.substring(position, str.length());
							} else {
								list.add(str);
							}
						}
					}
				} else {
					// 如果是文字则直接添加
					int position = str.indexOf("<");
					list.add(str.substring(0, position));
					str = str.substring(position, str.length());
					list.add(str.substring(0, 6));
					str = str.substring(6, str.length());
					if (i == facelist.size() - 1 && str.length() > 0) {
						list.add(str);
					}
				}
			}

			// images runs parallel to list and stays null at every text position.
			ArrayList images = new ArrayList();
			// 初始化images
			for (int f = 0; f < list.size(); f++) {
				images.add(null);
			}
			// 将face的图片解析并放置在images
			for (int f = 0; f < list.size(); f++) {
				if (list.get(f).toString().startsWith("<f")) {
					String faceJS = list.get(f).toString();
					faceJS = faceJS.replace("<", "");
					faceJS = faceJS.replace(">", "");
					// After the angle brackets are removed, "<f001>" becomes "f001", and
					// substring(1,4) leaves "001".
					faceJS = faceJS.substring(1, 4);// 截取得出编号
					images.set(f, emoji.getImg(mContxt, faceJS));
				}
			}
			// 将images、list中的非图片内容，合并
			for (int f = 0; f < images.size(); f++) {
				// Only positions that got an image are overwritten, so text pieces remain Strings
				// in the returned list.
				if (images.get(f) != null) {
					list.set(f, images.get(f));

				}
			}

		} else {
			list.add(str);
		}
		return list;

	}
	
	
	
}
