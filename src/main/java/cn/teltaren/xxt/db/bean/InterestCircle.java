/*
 * A class with no fields and no methods, holding no state.
 */
package cn.teltaren.xxt.db.bean;

public class InterestCircle {
}
