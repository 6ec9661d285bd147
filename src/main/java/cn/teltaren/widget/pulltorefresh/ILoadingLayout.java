package cn.teltaren.widget.pulltorefresh;

/**
 * The texts of a header or footer loading layout, one for each state of the pull.
 */
public interface ILoadingLayout {

	/** Text shown while the user pulls, before the release point is reached. */
	public void setPullLabel(CharSequence pullLabel);

	/** Text shown once the pull has passed the release point. */
	public void setReleaseLabel(CharSequence releaseLabel);

	/** Text shown while refreshing. */
	public void setRefreshingLabel(CharSequence refreshingLabel);
}
