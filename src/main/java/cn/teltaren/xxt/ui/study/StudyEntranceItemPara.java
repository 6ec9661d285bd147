package cn.teltaren.xxt.ui.study;

/** One row of the study/news entrance: its icon, name and count of new items. */
public class StudyEntranceItemPara {
	private final int drawableRes;
	private final String name;
	private final int count;

	public StudyEntranceItemPara(int drawableRes, String name, int count) {
		this.drawableRes = drawableRes;
		this.name = name;
		this.count = count;
	}

	public int getDrawableRes() {
		return drawableRes;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}
}
