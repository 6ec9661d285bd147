package cn.teltaren.ssp.xxtUitl.emoji;

/**
 * The faces a text may name as "[name]": picStr holds the names, picStr1 the three-digit code of
 * the face at the same place.
 */
public class QianDaoEmoji {
	public static final String[] picStr = { "微笑", "撇嘴", "色", "发呆", "得意", "流泪", "害羞", "闭嘴", "睡", "大哭",
			"尴尬", "发怒", "调皮", "呲牙", "惊讶", "难过", "酷", "冷汗", "抓狂", "吐", "偷笑", "可爱", "白眼", "傲慢",
			"饥饿", "困", "惊恐", "流汗", "憨笑", "大兵", "奋斗", "咒骂", "疑问", "嘘", "晕", "再见", "鼓掌", "强", "弱",
			"握手", "胜利", "抱拳", "爱心", "玫瑰", "太阳", "月亮" };
	public static final String[] picStr1 = new String[picStr.length];

	static {
		for (int i = 0; i < picStr.length; i++) {
			picStr1[i] = String.format("%03d", i);
		}
	}
}
