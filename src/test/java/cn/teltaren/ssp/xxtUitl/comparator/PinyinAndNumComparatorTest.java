package cn.teltaren.ssp.xxtUitl.comparator;

import static org.junit.Assert.assertEquals;

import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.view.CharacterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class PinyinAndNumComparatorTest {

	/** The recipient list's order: pinyin keys as the picker makes them (letters only). */
	@Test
	public void contactsSortByPinyinThenNumberWithNamesWithoutPinyinLast() {
		List<ContactsInformation> contacts = new ArrayList<ContactsInformation>();
		for (String name : new String[] { "123", "张三10", "李四", "张三2", "ann" }) {
			ContactsInformation c = new ContactsInformation();
			c.setName(name);
			c.setPinyin(CharacterParser.getInstance().getSelling(name).replaceAll("[^a-zA-Z]", ""));
			contacts.add(c);
		}
		Collections.sort(contacts, new PinyinAndNumComparator());
		StringBuilder order = new StringBuilder();
		for (ContactsInformation c : contacts) {
			order.append(c.getName()).append(',');
		}
		assertEquals("ann,李四,张三2,张三10,123,", order.toString());
	}
}
