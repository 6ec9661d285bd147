/*
 * Stand-in for the banner view library com.gc.flashview (no registry serves it): what a banner
 * reports when its picture is tapped.
 */
package com.gc.flashview.listener;

public interface FlashViewListener {
	/** The picture at this position was tapped. */
	void onClick(int position);
}
