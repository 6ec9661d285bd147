/*
 * Reply that carries only the BaseResponse head: cmd, dt, state and msg.
 */
package cn.teltaren.xxt.bean;

public class CpAppEnterResponse extends BaseResponse {
}
