/*
 * Reply with the BaseResponse head plus two lists, Classes and Subjects.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class ContactsInformationDetailBean extends BaseResponse {
	private List<Classes> classes;
	private List<Subjects> subjects;

	public List<Classes> getClasses() {
		return classes;
	}

	public List<Subjects> getSubjects() {
		return subjects;
	}
}
