/*
 * Serializable type with no fields; its instances carry no data.
 */
package cn.teltaren.xxt.bean.gz;

import java.io.Serializable;

public class ExpertTopic implements Serializable {
}
