/*
 * Reply with the BaseResponse head plus advertisements as FoundAdsBean and items as FoundCpBean.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class FoundCpAndAdsList extends BaseResponse {
	private List<FoundAdsBean> advertisements;
	private List<FoundCpBean> items;

	public List<FoundAdsBean> getAdvertisements() {
		return advertisements;
	}

	public List<FoundCpBean> getItems() {
		return items;
	}
}
