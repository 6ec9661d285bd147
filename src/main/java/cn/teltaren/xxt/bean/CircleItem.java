/*
 * Declares no fields or methods, so its instances hold no data.
 */
package cn.teltaren.xxt.bean;

public class CircleItem {
}
